/*
 * The priorities a block can run at; Default is the only one.
 */
package unnamed

enum class RunPriority { Default }
