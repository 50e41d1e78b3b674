// Stand-in for Expo's ExpoView: a ViewGroup that knows the app context.
package expo.modules.kotlin.views

import android.content.Context
import android.view.ViewGroup
import expo.modules.kotlin.AppContext

abstract class ExpoView(context: Context, val appContext: AppContext) : ViewGroup(context)
