/*
 * Continuations typed over Any?. ContinuationBase splits each Result into a value and an error
 * before handing both to the subclass.
 */
package unnamed

import kotlin.coroutines.Continuation

interface SuspendContinuation : Continuation<Any?>

/** A continuation written in Java: Kotlin subclasses cannot see a Java resumeWith(Object), so the resume is handed on here. */
abstract class ContinuationBase : SuspendContinuation {
  /**
   * On failure value is null and error is set; on success error is null, and value may also be
   * null.
   */
  final override fun resumeWith(result: Result<Any?>) = resumeWith(result.getOrNull(), result.exceptionOrNull())

  abstract fun resumeWith(value: Any?, error: Throwable?)
}
