// Stand-in for React Native's WritableMap: holds the values put into it.
package com.facebook.react.bridge

class WritableMap : HashMap<String, Any?>() {
  fun putInt(key: String, value: Int) {
    put(key, value)
  }
}
