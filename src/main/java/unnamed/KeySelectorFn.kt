/*
 * Returns each value as its own key, so DistinctFlow compares the values themselves.
 */
package unnamed

// The identity key selector; id is the shared lambda's number.
class KeySelectorFn(id: Int) : (Any?) -> Any? {
  override fun invoke(value: Any?) = value
}
