/*
 * Suspending lambda that collects the owner's flow into a channel bridge, with index choosing the
 * collector. Indices 0 and 1 wrap the channel in ChannelBridgeRelease, 2 collects straight into
 * the channel, and any other value wraps it in ChannelBridgeCancel. invoke builds a fresh instance
 * through create and then drives its invokeSuspend, which records progress in label so that it can
 * return COROUTINE_SUSPENDED and later be resumed. If the owner has no flow at the first step, the
 * lambda finishes with Unit without collecting anything.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

class ObservableCollectLambda(
    val owner: ObservableOwner,
    val channel: ChannelBridge,
    completion: SuspendContinuation?, @JvmField val index: Int
) : CoroutineLambdaBase(
    2, completion
),
    Function2<CoroutineScope, SuspendContinuation?,  Any?> {

    /**
     * Resume point: 0 before collection starts and 1 once collect has been called; invokeSuspend
     * rejects any other value.
     */
    private var label = 0

    /**
     * Ignores value and copies owner, channel and index into a new instance bound to completion;
     * an index above 2 becomes 3, which takes the same branch in invokeSuspend.
     */
    override fun create(
        value: Any?,
        completion: SuspendContinuation?
    ): SuspendContinuation {
        return when (index) {
            0 -> ObservableCollectLambda(owner, channel, completion, 0)
            1 -> ObservableCollectLambda(owner, channel, completion, 1)
            2 -> ObservableCollectLambda(owner, channel, completion, 2)
            else -> ObservableCollectLambda(owner, channel, completion, 3)
        }
    }
    /**
     * Each call runs on its own copy, so this instance's label is never advanced by invoke; the
     * scope only reaches create, which discards it.
     */
    override fun invoke(
        obj: CoroutineScope,
        continuation: SuspendContinuation?
    ) : Any? {
        return when (index) {
            0 -> (create(obj, continuation) as ObservableCollectLambda).invokeSuspend(Unit)
            1 -> (create(obj, continuation) as ObservableCollectLambda).invokeSuspend(Unit)
            2 -> (create(obj, continuation) as ObservableCollectLambda).invokeSuspend(Unit)
            else -> (create(obj, continuation) as ObservableCollectLambda).invokeSuspend(Unit)
        }
    }
    override fun invokeSuspend(result: Any?): Any? {
        when (this.index) {
            0 -> {
                when (this.label) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        // owner.flow is read once here, and a null flow ends the coroutine at once
                        // with Unit.
                        val flow = this.owner.flow ?: return Unit
                        val release = ChannelBridgeRelease(this.channel)
                        // label is set before collect so that, if collect suspends, the later
                        // resume lands in branch 1 instead of starting a second collection.
                        this.label = 1
                        if (flow.collect(release, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        // Reached on resume after a suspended collect: a failed result is rethrown
                        // here, otherwise the lambda completes with Unit.
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        throw IllegalStateException(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                    }
                }
                return Unit
            }
            1 -> {
                when (this.label) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val flow = this.owner.flow ?: return Unit
                        val release = ChannelBridgeRelease(this.channel)
                        this.label = 1
                        if (flow.collect(release, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        throw IllegalStateException(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                    }
                }
                return Unit
            }
            2 -> {
                when (this.label) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val flow = this.owner.flow ?: return Unit
                        this.label = 1
                        // Unlike the other indices, the channel itself is passed to collect, with
                        // no wrapper around it.
                        if (flow.collect(this.channel, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        throw IllegalStateException(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                    }
                }
                return Unit
            }
            else -> {
                when (this.label) {
                    0 -> {
                        ResultSupport.throwOnFailure(result)
                        val bus = this.owner.flow ?: return Unit
                        // Same sequence as index 0, except that the channel is wrapped in
                        // ChannelBridgeCancel.
                        val busEmitter = ChannelBridgeCancel(this.channel)
                        this.label = 1
                        if (bus.collect(busEmitter, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultSupport.throwOnFailure(result)
                    }
                    else -> {
                        throw IllegalStateException(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                    }
                }
                return Unit
            }
        }
    }
}
