// Stand-in for Compose Material's container node and its invalidation: a count of invalidations on the node.
package unnamed

class ContainerNode(
  var source: EventSource?,
  var config: ContainerConfig?,
  var animated: Boolean,
  var clipped: Boolean,
  var label: String?,
  var shape: ContainerShape?,
  var alignment: RefreshCallback
) : ModifierNodeBase() {
  var expanded = false
  var invalidations = 0

  fun update(
    source: EventSource?,
    config: ContainerConfig?,
    animated: Boolean,
    clipped: Boolean,
    label: String?,
    shape: ContainerShape?,
    alignment: RefreshCallback
  ) {
    this.source = source
    this.config = config
    this.animated = animated
    this.clipped = clipped
    this.label = label
    this.shape = shape
    this.alignment = alignment
  }
}

class ContainerConfig

class ContainerShape(val value: Any?)

/** Compose's node invalidation, reduced to a count on the node. */
object NodeInvalidation {
  fun invalidate(node: ContainerNode) {
    node.invalidations++
  }
}

class AttributeNode : ModifierNodeBase() {
  lateinit var state: AttributeState
  var enabled = false
}

class AttributeState

class NoOpNode : ModifierNodeBase()
