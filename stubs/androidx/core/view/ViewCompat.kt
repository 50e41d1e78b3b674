// Stand-in for AndroidX core's ViewCompat: content receivers through the platform's API (Android 12+).
package androidx.core.view

import android.os.Build
import android.view.View
import unnamed.MultiValueHolder

object ViewCompat {
  fun setOnReceiveContentListener(view: View, mimeTypes: Array<String>?, listener: OnReceiveContentListener?) {
    // Below Android 12 this stub ignores the listener; AndroidX still keeps it on the view.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
    view.setOnReceiveContentListener(
      mimeTypes,
      listener?.let { l ->
        android.view.OnReceiveContentListener { v, info -> l.onReceiveContent(v, ContentInfoCompat(MultiValueHolder(info)))?.compat?.wrapped }
      },
    )
  }
}
