/*
 * Drops consecutive repeats from the upstream flow, comparing the keys that the selector gives
 * with the equivalence function.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class DistinctFlow(
  private val upstream: FlowSource,
  @JvmField val keySelector: (Any?) -> Any?,
  @JvmField val areEquivalent: (Any?, Any?) -> Boolean,
) : FlowSource {
  override suspend fun collect(collector: FlowCollector<Any?>) =
    upstream.distinctUntilChanged { old, new -> areEquivalent(keySelector(old), keySelector(new)) }.collect(collector)
}
