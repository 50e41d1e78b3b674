/*
 * Drives the NodeAppLock module through JsHost, the way JavaScript calls it, and checks its
 * screen-off receiver, its lock state and its PIN derivation. receivers counts registered
 * screen-off receivers, and state reads the locked and pendingUnlock fields.
 */
package unnamed

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppLockModuleTest {
  private val js = JsHost()
  private fun receivers() = shadowOf(js.app).registeredReceivers.count { it.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF) }
  private fun state() = listOf(js.field("NodeAppLock", "locked"), js.field("NodeAppLock", "pendingUnlock"))

  @Test fun configureRegistersOnceLocksOnScreenOffAndDisablingClears() {
    js.call("NodeAppLock", "configure", true, true)
    // A second configure with the same flags must not add another receiver.
    js.call("NodeAppLock", "configure", true, true)
    assertEquals(1, receivers())
    js.app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
    // idle runs the lock work posted by the receiver, so state can be read afterwards.
    js.idle()
    assertEquals(listOf(true, true), state())
    // With the second flag off the receiver is unregistered, but the current lock stays.
    js.call("NodeAppLock", "configure", true, false)
    assertEquals(0, receivers())
    assertEquals(listOf(true, true), state())
    // With the first flag off both fields are cleared and no receiver remains.
    js.call("NodeAppLock", "configure", false, true)
    assertEquals(0, receivers())
    assertEquals(listOf(false, false), state())
  }

  @Test fun takeAwayLocksOnTheMainQueue() {
    var done = false
    // takeAway finishes only on the main queue; before idle nothing is locked and the callback has
    // not fired.
    js.ctx.call("NodeAppLock", "takeAway", listOf()) { done = true }
    assertEquals(listOf(false, false), state())
    js.idle()
    assertEquals(listOf(true, true, true), state() + done)
  }

  @Test fun derivePinIsPbkdf2Sha256InBase64UrlAndRefusesACountBelowOne() {
    // RFC 7914 test vector: PBKDF2-HMAC-SHA256("password", "salt", 1), 32 bytes.
    assertEquals("Eg-0u_j2vwbB6nVEPlF3U4abAJrufOVBUVOPuZbF6Zg", js.call("NodeAppLock", "derivePin", "password", "salt", 1))
    // The same inputs give the same key, and changing the salt, the PIN or the count by one
    // changes it.
    val key = js.call("NodeAppLock", "derivePin", "1234", "salt", 1000)
    assertEquals(key, js.call("NodeAppLock", "derivePin", "1234", "salt", 1000))
    assertNotEquals(key, js.call("NodeAppLock", "derivePin", "1234", "pepper", 1000))
    assertNotEquals(key, js.call("NodeAppLock", "derivePin", "1235", "salt", 1000))
    assertNotEquals(key, js.call("NodeAppLock", "derivePin", "1234", "salt", 999))
    // A count of 0 throws IllegalArgumentException.
    assertThrows(IllegalArgumentException::class.java) { js.call("NodeAppLock", "derivePin", "1234", "salt", 0) }
  }

  @Test fun destroyUnregistersTheReceiver() {
    js.call("NodeAppLock", "configure", true, true)
    // Destroying the module context must unregister the receiver that configure registered.
    js.ctx.destroy()
    assertEquals(0, receivers())
  }
}
