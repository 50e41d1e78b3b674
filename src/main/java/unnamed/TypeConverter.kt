/*
 * Builds Kotlin reflection types and picks a converter for each one by its classifier.
 * TypeRefs.create turns a Java class, nullability and type arguments into a KType.
 * ConverterLookup.forType wraps that type in a descriptor and matches its classifier against
 * ConverterKind. PropertyRegistry keeps each prop name with its type specs in definition order,
 * and TypeCache can hold the specs made for each class and nullability pair.
 */
package unnamed

import expo.modules.kotlin.views.ComposeFunctionHolder
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.full.createType

interface FunctionProps

enum class ConverterKind(val type: KClass<*>) { FUNCTION_HOLDER(ComposeFunctionHolder::class), STRING(String::class) }

class TypeDescriptor(@JvmField val type: KType)

class TypeConverter(@JvmField val descriptor: TypeDescriptor, @JvmField val kind: ConverterKind)

class TypeSpec(@JvmField val converter: TypeConverter, type: KType?)

class TypeArgument(@JvmField val projection: KTypeProjection)

class Failure(exception: Throwable)

class PropertyComponent(@JvmField val name: String)

object Descriptors {
  @JvmStatic fun describe(type: KType) = TypeDescriptor(type)
}

object TypeRefs {
  /**
   * Built once when the object initialises: a non-nullable String type with no type arguments.
   */
  @JvmField val STRING: KType = create(String::class.java, false, emptyList())

  @JvmStatic fun create(type: Class<*>, nullable: Boolean, arguments: List<TypeArgument>): KType =
    type.kotlin.createType(arguments.map { it.projection }, nullable)

  /**
   * A null argument list counts as empty, and the result is an invariant projection, with neither
   * in nor out variance.
   */
  @JvmStatic fun argument(type: Class<*>, nullable: Boolean, arguments: List<TypeArgument>?) =
    TypeArgument(KTypeProjection.invariant(create(type, nullable, arguments.orEmpty())))
}

/** Converters by the class they convert. */
object ConverterLookup {
  @JvmStatic fun forType(type: KType) =
    TypeConverter(Descriptors.describe(type), ConverterKind.entries.first { it.type == type.classifier })
}

/** Type specs already made, by class and nullability. */
object TypeCache {
  @JvmField val cache = HashMap<Pair<KClass<*>, Boolean>, TypeSpec>()
}

/** The view's props by name, each with its type specs. */
class PropertyRegistry {
  @JvmField val properties = LinkedHashMap<String, Array<TypeSpec>>()

  /**
   * A repeated name replaces the old specs but keeps its original position in the LinkedHashMap.
   */
  fun define(name: String, specs: Array<TypeSpec>) { properties[name] = specs }
}
