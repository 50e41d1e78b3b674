package unnamed

// What a progressive media source is built from; playing it is a player's.
class ProgressiveSource(
  val mediaItem: MediaEntry,
  val dataSourceFactory: UpstreamFactory,
  val extractorsFactory: ExtractorAdapter,
  val drmSessionManager: DrmManager,
  val loadErrorHandlingPolicy: RetryPolicy,
  val targetBufferBytes: Int,
  listener: Any?,
) : MediaSourceHandle
