// Stand-in for Compose UI's Modifier.Node: its layout node, its scope and its delegates, as the nodes call them.
package unnamed

import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

abstract class ModifierNodeBase {
  var layoutNode: NodeDensity? = null
  lateinit var coroutineScope: CoroutineScope
  val isAttached get() = layoutNode != null
  val delegates = mutableListOf<ModifierNodeBase>()

  /**
   * Only adds the node to the list and returns nothing, unlike Compose's DelegatingNode.delegate,
   * which attaches the node and returns it.
   */
  fun delegate(node: ModifierNodeBase) {
    delegates += node
  }

  open fun onReset() {}

  open fun shouldShowIndicator() = true
}

abstract class ModifierNodeElement<N> {
  abstract fun create(): N

  abstract fun update(node: N)
}

/** The layout node a modifier node is attached to, reduced to its density. */
class NodeDensity(val density: Density) {
  class Density(private val scale: Float) {
    fun roundToPx(dp: Float) = (dp * scale).roundToInt()
  }

  companion object {
    fun requireLayoutNode(node: ModifierNodeBase) = checkNotNull(node.layoutNode) { "node is not attached" }
  }
}
