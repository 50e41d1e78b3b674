/*
 * Holds the app-lock state that JavaScript drives. configure switches locking on or off and adds
 * or removes a screen-off receiver. takeAway and that receiver both mark the app locked with an
 * unlock pending. configure and takeAway run on the main queue.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import expo.modules.kotlin.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class AppLockModule : Module() {
  private var locked = false
  private var enabled = false
  private var lastSeenTime: Long? = null
  private var pendingUnlock = false
  private val listeners = mutableSetOf<String>()
  private var screenOffReceiver: ScreenOffReceiver? = null

  override fun definition() = ModuleDefinition {
    Name("NodeAppLock")

    // Disabling also clears both lock flags, so an earlier lock does not survive a later
    // re-enable. The receiver is wanted only when both arguments are true.
    AsyncFunction("configure") { isEnabled: Boolean, lockOnScreenOff: Boolean ->
      enabled = isEnabled

      updateScreenOffReceiver(isEnabled && lockOnScreenOff)

      if (!enabled) {
        locked = false
        pendingUnlock = false
      }
    }.runOnQueue(Queues.MAIN)

    AsyncFunction("takeAway") {
      locked = true
      pendingUnlock = true
    }.runOnQueue(Queues.MAIN)

    // Unlike the other two functions, this one sets no queue.
    AsyncFunction("derivePin") { pin: String, salt: String, iterations: Int ->
      Crypto.derivePin(pin, salt, iterations)
    }

    OnDestroy {
      screenOffReceiver?.let { receiver ->
        appContext.reactContext?.applicationContext?.let { context ->
          try { context.unregisterReceiver(receiver) } catch (e: Throwable) {}
        }
      }
    }
  }

  /**
   * Repeated calls are harmless: an enable keeps any existing receiver, and a disable with none
   * registered returns early. Without an application context nothing changes.
   */
  private fun updateScreenOffReceiver(enabled: Boolean) {
    val context = appContext.reactContext?.applicationContext ?: return
    if (enabled && screenOffReceiver == null) {
      val receiver = ScreenOffReceiver { pendingUnlock = true; locked = true }
      val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
      } else {
        // Older platforms have no export flag; a package-private permission guards the receiver instead
        context.registerReceiver(receiver, filter, ReceiverPermissions.notExportedPermission(context), null)
      }
      screenOffReceiver = receiver
    } else if (!enabled) {
      val receiver = screenOffReceiver ?: return
      try { context.unregisterReceiver(receiver) } catch (e: Throwable) {}
      screenOffReceiver = null
    }
  }
}
