/*
 * Compares two values with ==, which calls equals and treats two nulls as equal.
 */
package unnamed

// Equivalence by equality; id and variant number the shared lambda.
class EquivalenceFn(id: Int, variant: Byte) : (Any?, Any?) -> Boolean {
  override fun invoke(old: Any?, new: Any?) = old == new
}
