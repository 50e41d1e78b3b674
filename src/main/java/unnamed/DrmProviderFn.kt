/*
 * Gives every media item a new manager of its own; get never reuses one.
 */
package unnamed

// The default DRM provider: a manager for each media item; id is the shared lambda's number.
class DrmProviderFn(id: Int) {
  fun get(mediaItem: MediaEntry) = DrmManager(mediaItem)
}
