// Stand-in for AndroidX core's OnReceiveContentListener: returns what it did not consume.
package androidx.core.view

import android.view.View

fun interface OnReceiveContentListener {
  fun onReceiveContent(view: View, payload: ContentInfoCompat): ContentInfoCompat?
}
