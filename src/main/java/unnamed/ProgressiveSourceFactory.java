/*
 * Creates ProgressiveSource instances for media entries. Each one combines the upstream
 * data-source factory, an adapted extractors factory, a DRM manager looked up per entry, the
 * current retry policy and a fixed target buffer size. The policy is read each time
 * createMediaSource runs, so setLoadErrorHandlingPolicy affects only sources created after it is
 * called.
 */
package unnamed;

public final class ProgressiveSourceFactory implements MediaSourceBuilder {
    public final UpstreamFactory dataSourceFactory;
    public final ExtractorAdapter extractorsFactory;
    public final DrmProviderFn drmSessionManagerProvider;
    public RetryPolicy loadErrorHandlingPolicy;
    public final int targetBufferBytes;

    @Override
    public final MediaSourceBuilder setLoadErrorHandlingPolicy(RetryPolicy loadErrorHandlingPolicy) {
        // A null policy is rejected with this message instead of being replaced by a default; the
        // method returns this so calls can be chained.
        ArgChecks.checkNotNull("MediaSource.Factory#setLoadErrorHandlingPolicy no longer handles null by instantiating a new DefaultLoadErrorHandlingPolicy. Explicitly construct and pass an instance in order to retain the old behavior.",
                loadErrorHandlingPolicy);
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        return this;
    }

    @Override
    public final MediaSourceHandle createMediaSource(MediaEntry mediaItem) {
        // Throws NullPointerException if the entry has no playbackConfig.
        mediaItem.playbackConfig.getClass();
        // The DRM manager is resolved per entry from the provider.
        DrmManager drmSessionManager = this.drmSessionManagerProvider.get(mediaItem);
        return new ProgressiveSource(mediaItem,
                this.dataSourceFactory,
                this.extractorsFactory,
                drmSessionManager,
                this.loadErrorHandlingPolicy,
                this.targetBufferBytes, null);
    }

    public ProgressiveSourceFactory(UpstreamFactory dataSourceFactory, ExtractorsSupplier extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = new ExtractorAdapter(24, extractorsFactory);
        this.drmSessionManagerProvider = new DrmProviderFn(14);
        this.loadErrorHandlingPolicy = new RetryPolicy(15);
        // 1048576 bytes is 1024 × 1024.
        this.targetBufferBytes = 1048576;
    }
}
