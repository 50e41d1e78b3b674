/*
 * Attribute ids in read order: shape appearance first, then its overlay.
 */
package unnamed

import run.zyeta.node.R

object Styleable {
  @JvmField val attrs = intArrayOf(R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay)
}
