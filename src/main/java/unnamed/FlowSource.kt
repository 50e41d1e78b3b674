/*
 * Marks a flow of untyped values, as the content host and DistinctFlow use them.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface FlowSource : Flow<Any?>
