/*
 * Bridges flow values into a send channel in three ways. ObservableOwner holds a flow and starts
 * its collection on a continuation that is handed in directly. ChannelBridge sends each value and
 * suspends while the channel is full. ChannelBridgeRelease offers values without waiting, and
 * ChannelBridgeCancel turns a closed channel into cancellation of the collecting coroutine.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Holds the flow ObservableCollectLambda collects; its collect takes the continuation as compiled code passes it. */
class ObservableOwner(source: Flow<Any?>?) {
  /**
   * Null when no flow was given.
   */
  val flow = source?.let { Source(it) }

  class Source(private val flow: Flow<Any?>) {
    fun collect(collector: FlowCollector<Any?>, continuation: Continuation<Any?>): Any? =
      (suspend { flow.collect(collector) }).startCoroutineUninterceptedOrReturn(continuation)
  }
}

/** A channel that flow values are bridged into: as a collector it sends each value, suspending while the channel is full. */
class ChannelBridge(val channel: SendChannel<Any?>) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) = channel.send(value)
}

/** Offers each value without suspending the flow; a value the full channel cannot take is dropped. */
class ChannelBridgeRelease(private val bridge: ChannelBridge) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // trySend's result is not read, so a closed channel is passed over as quietly as a full one.
    bridge.channel.trySend(value)
  }
}

/** Sends each value; once the channel is closed the collection ends as cancelled. */
class ChannelBridgeCancel(private val bridge: ChannelBridge) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    try {
      bridge.channel.send(value)
    } catch (e: ClosedSendChannelException) {
      // Cancellation ends a coroutine without counting as a failure; the closing exception is kept
      // as the cause.
      throw CancellationException("channel closed", e)
    }
  }
}
