package unnamed

class CameraOption(val id: String, val valueClass: Class<*>, val key: Any?)
