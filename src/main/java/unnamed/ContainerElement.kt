/*
 * Modifier element that builds and refreshes a ContainerNode from its configuration values,
 * passing null as the node's fifth argument in both create and update. Equality compares alignment
 * by reference and the other values by value, so a new callback instance counts as a change.
 */
package unnamed

private class ContainerElement(
  val expanded: Boolean,
  val source: EventSource?,
  val config: ContainerConfig?,
  val animated: Boolean,
  val clipped: Boolean,
  val shape: ContainerShape?,
  val alignment: RefreshCallback,
): ModifierNodeElement<ContainerNode>() {
  override fun create(): ContainerNode {
    val node = ContainerNode(
      source,
      config,
      animated,
      clipped,
      null,
      shape,
      alignment
    ).apply {
      expanded = this@ContainerElement.expanded
    }
    return node
  }

  override fun update(
    node: ContainerNode
  ) {
    // Invalidation runs only when expanded actually changes, so repeated updates with the same
    // value leave the node alone.
    if (node.expanded != expanded) {
      node.expanded = expanded
      NodeInvalidation.invalidate(node)
    }
    node.update(
      source,
      config,
      animated,
      clipped,
      null,
      shape,
      alignment
    )
  }

  override fun equals(other: Any?): Boolean = when {
    this === other -> true
    other == null -> false
    javaClass != other.javaClass -> false
    else -> other is ContainerElement &&
      expanded == other.expanded &&
      source == other.source &&
      config == other.config &&
      animated == other.animated &&
      clipped == other.clipped &&
      shape == other.shape &&
      alignment === other.alignment
  }

  override fun hashCode(): Int {
    // The fold starts from expanded, so the first step hashes that Boolean, and shape contributes
    // its value rather than the shape object.
    return listOf(
      expanded,
      source,
      config,
      animated,
      clipped,
      shape?.value,
      alignment
    ).reduce { acc, any -> acc.hashCode() * 31 + any.hashCode() } as Int
  }
}
