/*
 * Adapts kotlinx deferreds and builders for callers that pass nulls and a defaults mask.
 * DeferredResult exposes a deferred's completion as a handler, and Deferreds.completed wraps a
 * value that is already done. CoroutineBuilders fills in the empty context and the default start
 * before calling launch or async.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

interface CompletionSource {
  fun onCompletion(handler: (Throwable?) -> Unit)
}

class DeferredResult(@JvmField val deferred: Deferred<Any?>) : CompletionSource {
  override fun onCompletion(handler: (Throwable?) -> Unit) {
    // invokeOnCompletion calls the handler immediately if the deferred has already finished, with
    // null on success or the failure's cause.
    deferred.invokeOnCompletion(handler)
  }
}

object Deferreds {
  /**
   * Already complete, so any handler added runs at once with null.
   */
  @JvmStatic fun completed(value: Any?) = DeferredResult(CompletableDeferred(value))
}

/** kotlinx's launch and async; a null context or start means the default. */
object CoroutineBuilders {
  /**
   * A null context becomes the empty context and a null start becomes DEFAULT; the job is returned
   * unwrapped.
   */
  @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, defaults: Int) =
    scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

  @JvmStatic fun async(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Any?, defaults: Int) =
    DeferredResult(scope.async(context ?: EmptyCoroutineContext, block = block))
}

object CompletionHandlers {
  /**
   * A handler that ignores the cause it is given.
   */
  @JvmField val DEFAULT: (Throwable?) -> Unit = {}
}
