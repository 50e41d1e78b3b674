// Stand-in for AndroidX core's OnReceiveContentListener: returns what it did not consume.
package unnamed

import android.view.View

fun interface y77 {
  fun a(view: View, payload: gx1): gx1?
}
