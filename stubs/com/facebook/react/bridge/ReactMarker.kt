// Stand-in for React Native's ReactMarker: the registered performance-marker listeners.
package com.facebook.react.bridge

import java.util.concurrent.CopyOnWriteArrayList

object ReactMarker {
  @JvmField val listeners = CopyOnWriteArrayList<Any?>()

  @JvmStatic fun removeListener(listener: Any?) {
    listeners.remove(listener)
  }
}
