/*
 * Writes paste view warnings under the ComposerPasteView tag.
 */
package unnamed

import android.util.Log

/** The paste view's log. */
object PasteLog {
  fun warn(msg: String) = Log.w("ComposerPasteView", msg)
}
