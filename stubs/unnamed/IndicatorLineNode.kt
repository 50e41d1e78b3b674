// Stand-in for Compose Material's indicator line node: its fields and a record of redraws and shape cache drops.
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation

class IndicatorLineNode(
  var enabled: Boolean,
  var isError: Boolean,
  var interactionSource: InteractionSource,
  var colors: IndicatorColors,
  var textFieldShape: TextFieldShape?
) : ModifierNodeBase() {
  var interactionJob: Job? = null
  var focusedIndicatorLineThickness = Dp(2f)
  var unfocusedIndicatorLineThickness = Dp(1f)
  val shapeDrawNode = ShapeDrawNode()
  var redraws = 0

  fun invalidateIndicator() {
    redraws++
  }

  // Interactions themselves are out of scope: the observing job stays until cancelled.
  suspend fun observeInteractionSource(): Nothing = awaitCancellation()

  class ShapeDrawNode {
    var cacheDrops = 0

    fun invalidateDrawCache() {
      cacheDrops++
    }
  }
}

class InteractionSource

class IndicatorColors

class TextFieldShape

@JvmInline
value class Dp(val value: Float) {
  override fun toString() = "$value.dp"
}
