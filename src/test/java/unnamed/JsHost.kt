/*
 * Test harness that boots the main activity through Robolectric, takes the application's app
 * context, and records every event sent toward JavaScript as a "source.event body" string. call
 * runs a module function and drains the main looper before reading the callback's result.
 */
package unnamed

import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import run.zyeta.node.MainActivity
import run.zyeta.node.MainApplication

// Starts the app and plays JavaScript against its app context.
class JsHost {
  val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
  val app = RuntimeEnvironment.getApplication() as MainApplication
  val ctx = app.appContext
  val events = mutableListOf<String>()

  /**
   * Replacing the sink means emitted events land in events, where tests can assert on them.
   */
  init { ctx.eventSink = { source, event, body -> events += "$source.$event $body" } }

  fun idle() = shadowOf(Looper.getMainLooper()).idle()

  fun call(module: String, fn: String, vararg args: Any?): Any? {
    var result: Result<Any?>? = null
    ctx.call(module, fn, args.toList()) { result = it }
    // Idling runs any main-thread work the call posted, so the callback has fired before result is
    // read. If it never fired, the !! throws.
    idle()
    return result!!.getOrThrow()
  }

  /**
   * Reads a private module field by reflection, and throws if the module is not registered.
   */
  fun field(module: String, name: String): Any? =
    ctx.modules[module]!!.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(ctx.modules[module])
}
