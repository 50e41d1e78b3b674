/*
 * Base for a gesture handler's state-change event, carrying the handler's tag and its state
 * number.
 */
package unnamed

import com.facebook.react.bridge.WritableMap

/** A handler's state change; each kind writes its own extras into the event map. */
abstract class HandlerStateEvent(@JvmField val handlerTag: Int, @JvmField val state: Int) {
  abstract fun writeExtras(map: WritableMap)
}
