/*
 * Modifier element that copies a state object and an enabled flag onto an AttributeNode, both when
 * it creates the node and on each update, with equality and hashing built from those same two
 * values.
 */
package unnamed

class AttributeElement(
    val state: AttributeState,
    val enabled: Boolean,
) : ModifierNodeElement<AttributeNode>() {
  override fun create() = AttributeNode().also { node ->
    node.state = state
    node.enabled = enabled
  }

  override fun update(
      node: AttributeNode,
  ) {
    node.state = state
    node.enabled = enabled
  }

  override fun equals(other: Any?): Boolean {
    if (other !is AttributeElement) return false
    return state == other.state && enabled == other.enabled
  }

  // the middle term hashes a fixed false flag
  override fun hashCode(): Int =
      31 * (31 * state.hashCode() + false.hashCode()) + enabled.hashCode()
}
