/*
 * Derives a surface id from the view's root, so every view in one hierarchy gets the same id.
 */
package unnamed

import android.view.View

object ViewHelper {
  /** A surface is a root view; its id names it. */
  @JvmStatic fun getSurfaceId(view: View): Int = view.rootView.id
}
