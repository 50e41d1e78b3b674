/*
 * Holds a media item's playback configuration, of any type, or null.
 */
package unnamed

class MediaEntry(@JvmField val playbackConfig: Any?)
