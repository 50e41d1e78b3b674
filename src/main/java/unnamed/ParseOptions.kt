/*
 * Gives the start time in microseconds and whether every cue is output.
 */
package unnamed

class ParseOptions(@JvmField val startTimeUs: Long, @JvmField val outputAllCues: Boolean)
