/*
 * Describes cues over time: the indexed times at which cues change, and the cues shown at a given
 * time in microseconds.
 */
package unnamed

interface CueTimeline {
  fun getEventTimeCount(): Int
  fun getEventTime(index: Int): Long
  fun getNextEventTimeIndex(timeUs: Long): Int
  fun getCues(timeUs: Long): List<Any?>
}
