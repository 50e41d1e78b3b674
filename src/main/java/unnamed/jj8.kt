package unnamed

import android.util.Log

/** The paste view's log: `v` logs a warning. */
object jj8 {
  fun v(msg: String) = Log.w("ComposerPasteView", msg)
}
