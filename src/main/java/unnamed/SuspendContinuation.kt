package unnamed

import kotlin.coroutines.Continuation

interface SuspendContinuation : Continuation<Any?>
