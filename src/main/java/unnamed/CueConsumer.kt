/*
 * Takes each batch of timed cues as it is produced; being a one-method interface, it can be a
 * lambda.
 */
package unnamed

fun interface CueConsumer {
  fun accept(cues: TimedCues)
}
