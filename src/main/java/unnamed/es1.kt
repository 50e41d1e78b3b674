package unnamed

import java.util.concurrent.Executors

/** The paste view's accepted MIME types (`a`) and the executor that copies pasted files (`b`). */
object es1 {
  val a = arrayOf("image/*", "video/*", "audio/*", "text/*", "application/*")
  val b = Executors.newSingleThreadExecutor()
}
