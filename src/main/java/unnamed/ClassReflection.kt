package unnamed

import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

/** Kotlin type reflection as the generated type providers call it. */
object ClassReflection {
  @JvmStatic fun classOf(type: Class<*>): KClass<*> = Reflection.getOrCreateKotlinClass(type)

  @JvmStatic fun typeOf(type: Class<*>): KType = Reflection.typeOf(type)

  @JvmStatic fun nullableTypeOf(type: Class<*>): KType = Reflection.nullableTypeOf(type)

  @JvmStatic fun genericTypeOf(type: Class<*>, vararg arguments: KTypeProjection): KType =
    Reflection.typeOf(type, *arguments)

  /** The list type over the given element. */
  @JvmStatic fun wrapperTypeOf(element: KTypeProjection): KType = Reflection.typeOf(List::class.java, element)
}

object Reflect {
  @JvmField val FACTORY = ClassReflection

  @JvmStatic fun typeOf(type: Class<*>): KType = ClassReflection.typeOf(type)

  @JvmStatic fun parameterized(type: Class<*>, argument: KTypeProjection): KType = ClassReflection.genericTypeOf(type, argument)
}
