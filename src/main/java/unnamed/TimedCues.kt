/*
 * A group of cues with the start time and duration they apply over.
 */
package unnamed

data class TimedCues(val startTimeUs: Long, val durationUs: Long, val cues: List<Any?>)
