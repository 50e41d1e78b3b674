// Stand-in for AndroidX core's ContentInfoCompat builder: `h` sets the clip.
package unnamed

import android.content.ClipData

interface cx1 {
  fun h(clip: ClipData)
  fun build(): gx1
}
