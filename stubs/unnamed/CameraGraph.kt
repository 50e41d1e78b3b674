// Stand-in for CameraX's camera graph, a device: its setup, session, state listeners and controller record what the setup asked of it.
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

class UseCaseCameraSetup(
  @JvmField val graphHolder: GraphHolder,
  @JvmField val sessionConfigResult: Lazy<SessionConfigResult>,
  @JvmField val surfaceManager: Lazy<SurfaceManager>,
) {
  @JvmField val closed = FlagTarget()
}

class CameraGraphSession(@JvmField val stateListener: GraphStateListener, @JvmField val controller: GraphController) {
  @JvmField val closed = FlagTarget()
  @JvmField val surfaces = mutableMapOf<StreamHandle?, SurfaceEntry>()
}

class GraphHolder(
  private val graph: CameraGraphSession,
  @JvmField val stateTracker: GraphStateTracker,
  @JvmField val streamConfigs: Lazy<Map<SurfaceEntry, StreamHandle>>,
) {
  @JvmField val graphRef = JobHolder()

  fun graph() = graph

  fun streamsFor(surfaces: List<SurfaceEntry>) = surfaces.mapNotNull { streamConfigs.value[it] }
}

class StreamHandle

enum class GraphLifecycle { STARTED, CLOSING, CLOSED }

class GraphStateTracker(@JvmField var state: GraphLifecycle) {
  @JvmField val lock = Any()
  @JvmField var graph: CameraGraphSession? = null
  @JvmField val updates = mutableListOf<GraphLifecycle>()

  fun updateState(state: GraphLifecycle, cause: Throwable?) {
    this.state = state
    updates += state
  }
}

enum class GraphState { STARTING }

class GraphStateListener(@JvmField val listeners: List<GraphStateSubscriber>) {
  @JvmField val stateFlow = StateCell()

  class StateCell {
    @JvmField val flow = MutableStateFlow<GraphState?>(null)

    fun update(state: GraphState) {
      flow.value = state
    }
  }
}

class GraphStateSubscriber(private val key: Any?, @JvmField val target: Target) {
  fun key() = key

  fun interface Target {
    fun onStateChanged(key: Any?, state: GraphState)
  }
}

class GraphController {
  @JvmField val lock = Any()
  @JvmField var started = false

  fun start() {
    started = true
  }
}
