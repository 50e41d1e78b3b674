/*
 * A singleton modifier element whose node never changes; equal only to itself.
 */
package unnamed

private object NoOpElement : ModifierNodeElement<NoOpNode>() {
  override fun create() = NoOpNode()

  override fun update(node: NoOpNode) {}

  override fun hashCode(): Int = -659549572

  override fun equals(other: Any?): Boolean = other === this

}
