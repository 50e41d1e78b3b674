// Stand-in for the refresh animation: a record of the targets it was asked for; `running` stands for one in progress.
package unnamed

class RefreshSpec {
  val animationState = AnimationState()
  val targets = mutableListOf<String>()

  suspend fun animateToThreshold() {
    targets += "threshold"
  }

  suspend fun animateToHidden() {
    targets += "hidden"
  }

  suspend fun snapTo(targetValue: Float) {
    targets += "snap $targetValue"
  }

  class AnimationState {
    var running = false

    fun isRunning() = running
  }
}

/** Compose's mutable float state. */
class AnimatedFloat(var floatValue: Float)
