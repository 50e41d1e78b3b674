// Stand-in for Expo's AppContext: the registered modules, the React context, lifecycle hand-on and the event path to JavaScript.
package expo.modules.kotlin

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.modules.Module

class AppContext(val reactContext: ReactApplicationContext?, moduleClasses: List<Class<out Module>>) {
  val modules = moduleClasses.map { it.getDeclaredConstructor().newInstance().also { m -> m.appContext = this } }.associateBy { it.def.name }
  private val listeners = HashMap<String, Int>()

  // Every event sent to JavaScript passes here: (module or view name, event name, body).
  var eventSink: (String, String, Any?) -> Unit = { _, _, _ -> }

  val currentActivity: Activity? get() = reactContext?.currentActivity

  fun emit(source: String, event: String, body: Any?) = eventSink(source, event, body)

  fun call(module: String, function: String, args: List<Any?>, done: (Result<Any?>) -> Unit) {
    val fn = modules[module]?.def?.functions?.get(function)
      ?: return done(Result.failure(IllegalArgumentException("Cannot find function '$function' of module '$module'")))
    fn.call(args, done)
  }

  // The module's first JavaScript listener starts observing, its last one removed stops it.
  fun addListener(module: String, event: String) {
    val n = listeners.merge(module, 1, Int::plus)
    if (n == 1) hook("start", module, null)
  }

  fun removeListener(module: String, event: String) {
    val n = listeners.merge(module, -1, Int::plus)
    if (n == 0) hook("stop", module, null)
  }

  fun onHostResume(activity: Activity) {
    reactContext?.currentActivity = activity
    modules.keys.forEach { hook("foreground", it, null) }
  }

  fun onNewIntent(intent: Intent) = modules.keys.forEach { hook("newIntent", it, intent) }

  fun destroy() = modules.keys.forEach { hook("destroy", it, null) }

  private fun hook(name: String, module: String, arg: Any?) { modules[module]?.def?.hooks?.get(name)?.invoke(arg) }
}
