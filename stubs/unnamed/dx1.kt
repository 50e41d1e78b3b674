// Stand-in for AndroidX core's ContentInfoCompat builder below Android 12: clip, source, flags, link URI, extras.
package unnamed

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

class dx1 : cx1 {
  var y: ClipData? = null
  var X = 0
  var Y = 0
  var Z: Uri? = null
  var n0: Bundle? = null

  override fun h(clip: ClipData) { y = clip }

  override fun build() = gx1(object : ContentInfoCompatImpl {
    override val clip = y!!
    override val source = X
    override val flags = Y
    override val linkUri = Z
    override val extras = n0
    override val wrapped = null
  })
}
