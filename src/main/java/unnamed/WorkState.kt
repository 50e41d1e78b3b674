/*
 * The states a unit of work can report.
 */
package unnamed

enum class WorkState { ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED }
