/*
 * Reuses gesture event objects: the fields are filled in for each dispatch, and free events wait
 * in one shared, thread-safe pool. acquire returns null when the pool is empty, so the caller then
 * has to make an event itself.
 */
package unnamed

import java.util.concurrent.ConcurrentLinkedQueue

class GestureHandlerEvent {
  @JvmField var eventType = 0
  @JvmField var stateEvent: HandlerStateEvent? = null
  @JvmField var payload: EventPayload? = null
  @JvmField var handlerTag = 0
  var surfaceId = 0
  var viewId = 0

  /**
   * Sets only the target view; the other fields keep the values from their last use until they are
   * overwritten.
   */
  fun init(surfaceId: Int, viewId: Int) {
    this.surfaceId = surfaceId
    this.viewId = viewId
  }

  /** Free events: acquire() takes one, or null when none is left. */
  class Pool : ConcurrentLinkedQueue<GestureHandlerEvent>() {
    fun acquire(): GestureHandlerEvent? = poll()
  }

  companion object {
    @JvmField val EVENTS_POOL = Pool()
  }
}
