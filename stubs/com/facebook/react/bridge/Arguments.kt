// Stand-in for React Native's Arguments: makes maps that hold their values.
package com.facebook.react.bridge

object Arguments {
  @JvmStatic fun createMap() = WritableMap()
}
