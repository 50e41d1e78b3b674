// Stand-in for AndroidX core's ViewCompat: content receivers through the platform's API (Android 12+).
package unnamed

import android.os.Build
import android.view.OnReceiveContentListener
import android.view.View

object tbb {
  fun r(view: View, mimeTypes: Array<String>?, listener: y77?) {
    if (Build.VERSION.SDK_INT < 31) return
    view.setOnReceiveContentListener(
      mimeTypes,
      listener?.let { l -> OnReceiveContentListener { v, info -> l.a(v, gx1(MultiValueHolder(info)))?.a?.wrapped } },
    )
  }
}
