package run.zyeta.node

import android.app.Application
import com.facebook.react.bridge.ReactApplicationContext
import unnamed.AppLockModule
import unnamed.QuickActionsModule
import unnamed.uw

class MainApplication : Application() {
  lateinit var appContext: uw

  override fun onCreate() {
    super.onCreate()
    // The app's modules, as Expo's generated module list names them.
    appContext = uw(ReactApplicationContext(this), listOf(AppLockModule::class.java, QuickActionsModule::class.java))
  }
}
