/*
 * Declares interpolation and typeface callbacks and a text layout wrapper; TextLayouts counts the
 * lines between two character offsets.
 */
package unnamed

import android.graphics.Typeface
import android.text.Layout

interface Interpolation {
  fun transform(input: Float): Float
  fun adjust(value: Float, bound: Float): Float
}

fun interface InterpolatorDelegate {
  fun transform(input: Float): Float
}

fun interface TypefaceCallback {
  fun setTypeface(typeface: Typeface)
}

fun interface TypefaceTarget {
  fun applyTypeface(typeface: Typeface)
}

interface LayoutOffsetCalculator {
  fun computeOffset(left: Int, top: Int, right: Int, bottom: Int, start: Int, end: Int): Int
}

/**
 * Lazy, so the layout is built only when it is first read.
 */
class LazyLayoutHolder(@JvmField val layout: Lazy<TextLayout>)

class TextLayout(@JvmField val layout: Layout)

object TextLayouts {
  /** How many lines the end offset lies below the start offset. */
  @JvmStatic fun getOffset(text: TextLayout, start: Int, end: Int): Int =
    text.layout.getLineForOffset(end) - text.layout.getLineForOffset(start)
}
