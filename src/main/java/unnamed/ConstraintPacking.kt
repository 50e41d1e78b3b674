/*
 * Packs four layout bounds into one long and reads each back with a shift and a 16-bit mask; pack
 * and the getters must agree on slot order.
 */
package unnamed

/** Four 16-bit bounds in a long, from the low bits up: min width, max width, min height, max height. */
object ConstraintPacking {
  @JvmStatic
  fun pack(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long =
    minWidth.toLong() or (maxWidth.toLong() shl 16) or (minHeight.toLong() shl 32) or (maxHeight.toLong() shl 48)
}

object ConstraintBits {
  @JvmStatic fun getMinWidth(constraints: Long) = (constraints and 0xffff).toInt()

  @JvmStatic fun getMaxWidth(constraints: Long) = (constraints shr 16 and 0xffff).toInt()

  @JvmStatic fun getMinHeight(constraints: Long) = (constraints shr 32 and 0xffff).toInt()

  /**
   * The mask after the arithmetic shift keeps the result non-negative even when the long's top bit
   * is set.
   */
  @JvmStatic fun getMaxHeight(constraints: Long) = (constraints shr 48 and 0xffff).toInt()
}

enum class Orientation { Horizontal, Vertical }

class PaddingInsets(val start: Float, val top: Float, val end: Float, val bottom: Float)

class CachedItemPool
