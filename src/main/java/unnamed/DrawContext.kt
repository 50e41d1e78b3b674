package unnamed

import android.graphics.Matrix

/** A drawing target's canvas and its size (width in the high 32 bits, height in the low, as float bits). */
class DrawContext(val canvas: DrawCanvas, var size: Long)

// The plainest canvas: it draws nothing and keeps the transform it was asked for in a Matrix.
class DrawCanvas {
  val matrix = Matrix()

  fun translate(dx: Float, dy: Float) { matrix.preTranslate(dx, dy) }

  fun rotate(degrees: Float) { matrix.preRotate(degrees) }

  fun scale(sx: Float, sy: Float) { matrix.preScale(sx, sy) }
}
