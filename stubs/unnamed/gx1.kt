// Stand-in for AndroidX core's ContentInfoCompat: `a` is its platform side.
package unnamed

import android.content.ClipData
import android.content.ClipDescription

class gx1(@JvmField val a: ContentInfoCompatImpl) {
  companion object {
    fun a(description: ClipDescription, items: List<ClipData.Item>) =
      ClipData(ClipDescription(description), items[0]).apply { items.drop(1).forEach(::addItem) }
  }
}
