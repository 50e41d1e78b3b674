/*
 * Declares a one-method callback that registers a list of ids; a lambda can serve.
 */
package unnamed

fun interface AssetStore {
  fun register(ids: List<String>)
}
