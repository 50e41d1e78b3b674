/*
 * Builds a media source for an item, optionally after a retry policy is set; the setter returns a
 * builder.
 */
package unnamed

interface MediaSourceBuilder {
  fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: RetryPolicy?): MediaSourceBuilder
  fun createMediaSource(mediaItem: MediaEntry): MediaSourceHandle
}
