/*
 * Bridges Camera2 capture-request keys to camera options and option maps.
 */
package unnamed

import android.hardware.camera2.CaptureRequest

fun toCameraOption(key: CaptureRequest.Key<*>) = CameraOption(
    "camera2.captureRequest.option.${key.name}", Any::class.java, key
)

/**
 * result stays 0f unless runWithPriority runs the block before it returns.
 */
suspend fun awaitFloat(scope: PriorityScope, value: Float): Float {
    var result = 0f
    scope.runWithPriority(RunPriority.Default) {
        result = value
    }
    return result
}

/**
 * Keeps the order of options(); an option whose key is not a CaptureRequest key, or whose value is
 * null, is left out, and a repeated key keeps its last value.
 */
fun toOptionMap(source: OptionSource): LinkedHashMap<CaptureRequest.Key<*>, Any> {
    val map = LinkedHashMap<CaptureRequest.Key<*>, Any>()
    source.options().forEach {
        val key = it.key as? CaptureRequest.Key<*> ?: return@forEach
        val value = source.get(it) ?: return@forEach
        map.put(key, value)
    }
    return map
}
