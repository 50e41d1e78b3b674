/*
 * A single-method callback that is invoked like a function and may return any value, null
 * included.
 */
package unnamed

fun interface RefreshCallback {
  operator fun invoke(): Any?
}
