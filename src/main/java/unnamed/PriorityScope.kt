/*
 * A contract for running a suspending block at a chosen RunPriority.
 */
package unnamed

interface PriorityScope {
  suspend fun runWithPriority(priority: RunPriority, block: suspend () -> Unit)
}
