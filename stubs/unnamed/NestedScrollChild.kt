// Stand-in for Compose UI's nested scroll: the connection (what a node takes of a scroll, as packed offsets, or a fling) and its node.
package unnamed

import kotlinx.coroutines.CoroutineScope

interface NestedScrollListener {
  fun onPreScroll(source: Int, offsetAvailable: Long) = 0L

  fun onPostScroll(consumed: Long, available: Long, source: Int) = 0L

  /**
   * Takes both velocities, unlike Compose's NestedScrollConnection.onPreFling, which takes only
   * the available one.
   */
  suspend fun onPreFling(consumed: Velocity, available: Velocity) = Velocity(0L)

  suspend fun onPostFling(available: Velocity) = Velocity(0L)
}

/** Compose's NestedScrollNode: hands flings on to its connection; parentNode is the nearest nested-scroll ancestor. */
class NestedScrollChild(val connection: NestedScrollListener, dispatcher: NestedScrollDelegate?) : ModifierNodeBase() {
  var parentNode: NestedScrollChild? = null

  /**
   * Goes straight to the connection and never reads parentNode, unlike Compose's NestedScrollNode,
   * which lets its parent take its share first.
   */
  suspend fun onPreFling(consumed: Velocity, available: Velocity) = connection.onPreFling(consumed, available)

  suspend fun onPostFling(available: Velocity) = connection.onPostFling(available)
}

typealias NestedScrollScope = CoroutineScope

/** Two floats packed in a long: x in the high 32 bits, y in the low 32. */
@JvmInline
value class Velocity(val packedValue: Long) {
  constructor(x: Float, y: Float) : this((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))

  val y get() = Float.fromBits(packedValue.toInt())
}
