/*
 * Tracks an overlay view by reference, along with its options, marker listener and visibility.
 * OverlayView.hide only sets the view to GONE. DeferredRunnable, run when a fade-out ends,
 * detaches the view from its parent, clears the reference and removes the React marker listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.facebook.react.bridge.ReactMarker
import java.lang.ref.Reference

class OverlayController(
  @JvmField var viewRef: Reference<OverlayView>?,
  @JvmField val options: OverlayOptions?,
  @JvmField val markerListener: Any?,
  @JvmField var visible: Boolean,
)

class OverlayOptions(@JvmField val fadeOut: Boolean)

class OverlayView(context: Context) : View(context) {
  companion object {
    @JvmStatic fun hide(view: OverlayView) {
      view.visibility = GONE
    }
  }
}

/** The fade-out's end action: takes the overlay down as the plain hide does. */
class DeferredRunnable(private val owner: OverlayController, kind: Int, private val view: View) : Runnable {
  override fun run() {
    (view.parent as? ViewGroup)?.removeView(view)
    // Cleared so the controller no longer reaches the removed view.
    owner.viewRef = null
    ReactMarker.removeListener(owner.markerListener)
  }
}
