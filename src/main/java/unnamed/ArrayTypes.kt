package unnamed

import kotlin.reflect.KType

object ArrayTypes {
  /** The array type over the element class, e.g. Array<String>. */
  @JvmStatic fun arrayTypeOf(element: Class<*>, array: Class<*>): KType =
    ClassReflection.genericTypeOf(array, TypeProjections.invariant(ClassReflection.typeOf(element)))
}
