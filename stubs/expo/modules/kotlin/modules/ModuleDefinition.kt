// Stand-in for Expo's ModuleDefinition builder: the module's name, functions and lifecycle hooks.
package expo.modules.kotlin.modules

import android.content.Intent
import android.os.Handler
import android.os.Looper
import expo.modules.kotlin.Queues
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField
import kotlin.reflect.typeOf

class ModuleDefinition(block: ModuleDefinition.() -> Unit) {
  var name = ""
  val functions = HashMap<String, AsyncFunctionComponent>()
  val hooks = HashMap<String, (Any?) -> Unit>()

  init { block() }

  fun Name(name: String) { this.name = name }
  /**
   * This stub ignores the names; Expo keeps them as the module's declared events.
   */
  fun Events(vararg names: String) {}

  @JvmName("AsyncFunctionWithoutArgs")
  inline fun AsyncFunction(name: String, crossinline body: () -> Any?) =
    add(name, listOf()) { body() }
  inline fun <reified P0, reified R> AsyncFunction(name: String, crossinline body: (P0) -> R) =
    add(name, listOf(typeOf<P0>())) { body(it[0] as P0) }
  inline fun <reified P0, reified P1, reified R> AsyncFunction(name: String, crossinline body: (P0, P1) -> R) =
    add(name, listOf(typeOf<P0>(), typeOf<P1>())) { body(it[0] as P0, it[1] as P1) }
  inline fun <reified P0, reified P1, reified P2, reified R> AsyncFunction(name: String, crossinline body: (P0, P1, P2) -> R) =
    add(name, listOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>())) { body(it[0] as P0, it[1] as P1, it[2] as P2) }

  fun add(name: String, types: List<KType>, body: (List<Any?>) -> Any?) = AsyncFunctionComponent(types, body).also { functions[name] = it }

  fun OnDestroy(body: () -> Unit) { hooks["destroy"] = { body() } }
  fun OnStartObserving(body: () -> Unit) { hooks["start"] = { body() } }
  fun OnStopObserving(body: () -> Unit) { hooks["stop"] = { body() } }
  fun OnActivityEntersForeground(body: () -> Unit) { hooks["foreground"] = { body() } }
  fun OnNewIntent(body: (Intent) -> Unit) { hooks["newIntent"] = { body(it as Intent) } }

  class AsyncFunctionComponent(private val types: List<KType>, private val body: (List<Any?>) -> Any?) {
    private var queue = Queues.DEFAULT

    fun runOnQueue(queue: Queues) = apply { this.queue = queue }

    // DEFAULT runs the body at once on the caller's thread; a failure reaches `done` as an error.
    fun call(args: List<Any?>, done: (Result<Any?>) -> Unit) {
      // Missing arguments become null here, where Expo rejects a call that lacks a required
      // argument.
      val run = { done(runCatching { body(types.mapIndexed { i, t -> convert(args.getOrNull(i), t) }).takeIf { it != Unit } }) }
      if (queue == Queues.MAIN) Handler(Looper.getMainLooper()).post(run) else run()
    }
  }

  companion object {
    fun convert(value: Any?, type: KType): Any? {
      val cls = type.classifier as KClass<*>
      return when {
        value == null -> null
        cls == Int::class -> (value as Number).toInt()
        cls == List::class -> (value as List<*>).map { convert(it, type.arguments[0].type!!) }
        cls.isSubclassOf(Record::class) -> (cls.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()).also { record ->
          for (p in cls.memberProperties) {
            val field = p.javaField?.takeIf { it.isAnnotationPresent(Field::class.java) && (value as Map<*, *>).containsKey(p.name) } ?: continue
            field.isAccessible = true
            field.set(record, convert((value as Map<*, *>)[p.name], p.returnType))
          }
        }
        else -> cls.javaObjectType.cast(value)
      }
    }
  }
}
