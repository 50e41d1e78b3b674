/*
 * Supports a composed view host by wrapping its suspending work as Function2 objects that Java
 * calls with a receiver and a continuation. ContentHost holds the host's states, a deferred that
 * completes with its packed size, and a list of action kinds. HostTask, CollectTask and StoreTask
 * each build a suspend body from their arguments, and SuspendBody starts that body on the
 * continuation it is given. HostAction records its kind on the host, and ChannelFlowImpl turns a
 * body run in a producer scope into a buffered flow.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/** The view host ContentLambda composes: `ready` completes with its packed size once laid out; events carry its content. */
class ContentHost(@JvmField val owner: HostOwner, @JvmField val events: EventSource, @JvmField val modifier: LayoutModifier) {
  /**
   * Both states start out holding null.
   */
  @JvmField val extrasState = MutableValue(null)
  @JvmField val configState = MutableValue(null)
  /**
   * Completed once, by the host; HostTask kind 3 suspends on it until then.
   */
  val ready = CompletableDeferred<Long>()
  /**
   * Each HostAction call appends its kind, in call order, with duplicates kept.
   */
  val actions = mutableListOf<Int>()
}

interface HostOwner

interface LayoutModifier

/**
 * Replay 1, so a new collector first receives the latest event.
 */
class EventSource(flow: MutableSharedFlow<Any?> = MutableSharedFlow(1)) : FlowSource, MutableSharedFlow<Any?> by flow

object HostLocals {
  @JvmField val LOCAL_CONTEXT = LocalBinding("context", null)
  @JvmField val LOCAL_OWNER = LocalBinding("owner", null)
  @JvmField val LOCAL_CONFIG = LocalBinding("config", null)
}

object ExtrasLocals {
  @JvmField val LOCAL_EXTRAS = LocalBinding("extras", null)
}

class PackedSize(@JvmField val packed: Long)

object EmptyContext : CoroutineContext by EmptyCoroutineContext

object OverflowPolicy {
  @JvmField val SUSPEND = BufferOverflow.SUSPEND
}

// Held by Java as a Function2(receiver, continuation), as a compiled suspend lambda is.
abstract class SuspendBody(val body: suspend Any?.() -> Unit) : Function2<Any?, Continuation<Any?>, Any?> {
  /**
   * Returns the body's result, or the suspended marker, in which case the completion receives the
   * result later.
   */
  override fun invoke(receiver: Any?, completion: Continuation<Any?>) = body.startCoroutineUninterceptedOrReturn(receiver, completion)
}

/** Kind 3 waits for the host, stores its packed size and produces true; kind 4 sends the host's events on. */
class HostTask(a: Any?, context: Context, b: Any?, completion: Continuation<*>?, kind: Int) : SuspendBody(
  if (kind == 3) {
    { (b as MutableValue).value = PackedSize((a as ContentHost).ready.await()); (this as MutableValue).value = true }
  } else {
    { (a as EventSource).collect((this as ProducerScope<Any?>)::send) }
  }
)

/** Collects the flow into the produced state. */
class CollectTask(context: CoroutineContext, flow: FlowSource, completion: Continuation<*>?, kind: Int) :
  SuspendBody({ val state = this as MutableValue; withContext(context) { flow.collect { state.value = it } } })

/** Runs the producer on the content state. */
class StoreTask(producer: Function2<*, *, *>, state: MutableValue, completion: Continuation<*>?, kind: Int) :
  SuspendBody({ (producer as SuspendBody).body(state) })

class HostAction(val kind: Int, val host: ContentHost) : RefreshCallback {
  // Appends to the host's list; a list add always returns true.
  override fun invoke() = host.actions.add(kind)
}

/**
 * The body runs with the producer scope as its receiver, as HostTask kind 4 expects; buffer sets
 * the capacity and overflow policy, and flowOn moves the producing side onto the given context.
 */
class ChannelFlowImpl(block: SuspendBody, context: CoroutineContext, capacity: Int, overflow: BufferOverflow) :
  FlowSource, Flow<Any?> by channelFlow<Any?>({ block.body(this) }).buffer(capacity, overflow).flowOn(context)
