// Stand-in for AndroidX core's ContentInfoCompat builder on Android 12+: copies a platform ContentInfo.
package unnamed

import android.content.ClipData
import android.view.ContentInfo

class p98(from: gx1) : cx1 {
  private val builder = ContentInfo.Builder(from.a.wrapped!!)

  override fun h(clip: ClipData) { builder.setClip(clip) }

  override fun build() = gx1(MultiValueHolder(builder.build()))
}
