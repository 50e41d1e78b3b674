// Stand-in for Expo's ExpoView: a ViewGroup that knows the app context.
package unnamed

import android.content.Context
import android.view.ViewGroup

abstract class ck3(context: Context, val appContext: uw) : ViewGroup(context)
