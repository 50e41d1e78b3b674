/*
 * Builds the app's single Expo context when the process starts, with the two module classes
 * listed.
 */
package run.zyeta.node

import android.app.Application
import com.facebook.react.bridge.ReactApplicationContext
import unnamed.AppLockModule
import unnamed.QuickActionsModule
import expo.modules.kotlin.AppContext

class MainApplication : Application() {
  /**
   * lateinit: reading it before onCreate throws.
   */
  lateinit var appContext: AppContext

  override fun onCreate() {
    super.onCreate()
    // The app's modules, as Expo's generated module list names them.
    appContext = AppContext(ReactApplicationContext(this), listOf(AppLockModule::class.java, QuickActionsModule::class.java))
  }
}
