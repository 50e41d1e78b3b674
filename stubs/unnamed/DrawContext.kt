// Stand-in for Compose UI's draw scope: a target's size (width in the high 32 bits, height in the low, as float bits) and its canvas.
package unnamed

import android.graphics.Matrix

class DrawContext(val canvas: DrawCanvas, var size: Long)

// The plainest canvas: it draws nothing and keeps the transform it was asked for in a Matrix.
class DrawCanvas {
  val matrix = Matrix()

  fun translate(dx: Float, dy: Float) { matrix.preTranslate(dx, dy) }

  fun rotate(degrees: Float) { matrix.preRotate(degrees) }

  fun scale(sx: Float, sy: Float) { matrix.preScale(sx, sy) }
}
