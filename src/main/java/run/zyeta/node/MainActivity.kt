/*
 * Passes the activity's resume and each new intent to the app's Expo context, so modules see the
 * host activity and every incoming intent.
 */
package run.zyeta.node

import android.app.Activity
import android.content.Intent

class MainActivity : Activity() {
  private val appContext get() = (application as MainApplication).appContext

  override fun onResume() {
    super.onResume()
    appContext.onHostResume(this)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    appContext.onNewIntent(intent)
  }
}
