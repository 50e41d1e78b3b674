/*
 * Holds the media item a DRM manager was made for.
 */
package unnamed

class DrmManager(val mediaItem: MediaEntry)
