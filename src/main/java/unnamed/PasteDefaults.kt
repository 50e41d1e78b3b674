/*
 * Holds the paste view's accepted MIME types and its single-thread copy executor.
 */
package unnamed

import java.util.concurrent.Executors

/** The paste view's accepted MIME types and the executor that copies pasted files. */
object PasteDefaults {
  val mimeTypes = arrayOf("image/*", "video/*", "audio/*", "text/*", "application/*")
  /**
   * One thread, so pasted files are copied one after another, in the order submitted.
   */
  val copyExecutor = Executors.newSingleThreadExecutor()
}
