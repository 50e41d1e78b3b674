/*
 * Carries a decoded bitmap or its failure between threads: BitmapCallback receives the outcome,
 * and BitmapResult holds it beside a latch that waiters block on.
 */
package unnamed

import android.graphics.Bitmap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

interface BitmapCallback {
  fun setBitmapResult(bitmap: Bitmap)
  fun setException(exception: Exception)
}

/** A bitmap or an error, set once; waiters wait on the latch. */
class BitmapResult {
  /**
   * Count 1: a single countDown releases every waiter.
   */
  @JvmField val latch = CountDownLatch(1)
  @JvmField var bitmap: Bitmap? = null
  @JvmField var error: ExecutionException? = null
}
