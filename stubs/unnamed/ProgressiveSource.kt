// Stand-in for ExoPlayer's progressive media source: what it is built from; playing it is a player's.
package unnamed

class ProgressiveSource(
  val mediaItem: MediaEntry,
  val dataSourceFactory: UpstreamFactory,
  val extractorsFactory: ExtractorAdapter,
  val drmSessionManager: DrmManager,
  val loadErrorHandlingPolicy: RetryPolicy,
  val targetBufferBytes: Int,
  listener: Any?,
) : MediaSourceHandle
