// Stand-in for CameraX's session config and capture surfaces: surfaces count their users and can be closed.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class SessionConfigData(
  @JvmField val eventListener: SessionConfigListener?,
  @JvmField val captureConfig: CaptureConfig,
  private val surfaces: List<SurfaceEntry>,
) {
  fun allSurfaces(): Iterable<SurfaceEntry> = surfaces

  class CaptureConfig(@JvmField val surfaces: List<SurfaceEntry>)
}

fun interface SessionConfigListener {
  fun onEvent(config: SessionConfigData)
}

class SessionConfigResult(
  @JvmField val validation: Lazy<ValidationResult>,
  @JvmField val sessionConfig: Lazy<SessionConfigData?>,
  @JvmField val surfaces: Lazy<List<SurfaceEntry>>,
)

class ValidationResult(val isValid: Boolean)

/** A camera surface stand-in: counts its users and can be closed. */
class SurfaceEntry {
  @JvmField var useCount = 0
  @JvmField var closed = false
}

class SurfaceClosedError : Exception("Surfaces closed")

object SurfaceRefs {
  @JvmStatic @Throws(SurfaceClosedError::class)
  fun incrementAll(surfaces: List<SurfaceEntry>) {
    if (surfaces.any { it.closed }) throw SurfaceClosedError()
    surfaces.forEach { it.useCount++ }
  }
}

class SurfaceReleaser(private val surfaces: List<SurfaceEntry>, kind: Int) : (Throwable?) -> Unit {
  override fun invoke(cause: Throwable?) = surfaces.forEach { it.useCount-- }
}

class SurfaceManager(@JvmField val threads: Threads) {
  @JvmField val lock = Any()
  @JvmField var setupJob: DeferredResult? = null
  @JvmField var stopJob: Any? = null
  @JvmField var activeSurfaces: List<SurfaceEntry>? = null

  class Threads(@JvmField val scope: CoroutineScope)
}

/** Hands each surface to the graph's stream for it; completes true. */
class SurfaceSetupCoroutine(
  config: SessionConfigResult,
  private val manager: SurfaceManager,
  private val surfaces: List<SurfaceEntry>,
  private val streams: Map<SurfaceEntry, StreamHandle>,
  private val graph: CameraGraphSession,
  continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    manager.activeSurfaces = surfaces
    surfaces.forEach { graph.surfaces[streams[it]] = it }
    return true
  }
}

/** Tells the session config's listener that its surfaces were closed before setup. */
class CoroutineTask(private val config: SessionConfigResult, error: Throwable, continuation: Continuation<*>?, kind: Int) :
  suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    config.sessionConfig.value?.let { it.eventListener?.onEvent(it) }
  }
}
