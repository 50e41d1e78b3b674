package unnamed

import android.content.Context

// A shape as its appearance style and overlay give it; corners the styles leave unset take cornerSize.
class ShapeModel(val appearanceRes: Int, val overlayRes: Int, val cornerSize: FixedCornerSize) {
  class Builder(private val model: ShapeModel) {
    fun build() = model
  }

  companion object {
    @JvmStatic
    fun builder(context: Context, appearanceRes: Int, overlayRes: Int, defaultCornerSize: FixedCornerSize) =
      Builder(ShapeModel(appearanceRes, overlayRes, defaultCornerSize))
  }
}
