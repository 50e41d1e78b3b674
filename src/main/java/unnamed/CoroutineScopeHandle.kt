package unnamed

import kotlinx.coroutines.CoroutineScope

/** The coroutine scope that the compiled lambdas are launched in. */
class CoroutineScopeHandle(scope: CoroutineScope) : CoroutineScope by scope

typealias LaunchScope = CoroutineScopeHandle
