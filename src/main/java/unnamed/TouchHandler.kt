/*
 * Pairs a view with an integer tag and has no behaviour of its own.
 */
package unnamed

import android.view.View

class TouchHandler(val view: View, @JvmField val tag: Int)
