/*
 * Holds a shape's appearance and overlay resource ids. The builder wraps a model that is already
 * made, and build hands back that same instance unchanged.
 */
package unnamed

import android.content.Context

// The shape an item names: its appearance style and its overlay.
class ShapeModel(val appearanceRes: Int, val overlayRes: Int) {
  class Builder(private val model: ShapeModel) {
    fun build() = model
  }

  companion object {
    @JvmStatic
    fun builder(context: Context, appearanceRes: Int, overlayRes: Int, defaultCornerSize: FixedCornerSize) =
      Builder(ShapeModel(appearanceRes, overlayRes))
  }
}
