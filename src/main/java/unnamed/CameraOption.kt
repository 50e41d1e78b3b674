/*
 * Pairs a camera option's id with its key, as OptionSource lists and reads them.
 */
package unnamed

class CameraOption(val id: String, valueClass: Class<*>, val key: Any?)
