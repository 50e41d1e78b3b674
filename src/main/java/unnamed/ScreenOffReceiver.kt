/*
 * Calls the given callback for every broadcast it receives and ignores the intent, so the
 * registration filter decides which broadcasts arrive.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ScreenOffReceiver(private val onScreenOff: () -> Unit) : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    onScreenOff()
  }
}
