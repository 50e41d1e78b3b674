package unnamed

class NestedScrollDelegate {
    lateinit var nestedScrollScope: NestedScrollScope

    /**
     * [NestedScrollChild] whose parent receives [dispatchPreFling] and [dispatchPostFling].
     */
    var preChild: NestedScrollChild? = null

    /**
     * [NestedScrollChild] that receives [dispatchPreFling] when [preChild] has no parent.
     */
    var postChild: NestedScrollChild? = null

    /**
     * Supplies the scope returned by [coroutineScope].
     */
    var scopeProvider: RefreshCallback = RefreshCallback { nestedScrollScope }

    /**
     * The scope for launching coroutines; fails when no scope is available.
     */
    val coroutineScope: NestedScrollScope
        get() {
            // A null from the provider reaches the error below; a non-null value of another type
            // fails the cast.
            val result = scopeProvider() as NestedScrollScope?
            return result
                ?: error(
                    "in order to access nested coroutine scope you need to" +
                            " attach dispatcher to the `Modifier.nestedScroll` first."
                )
        }

    /**
     * Dispatches the pre-fling event. If the [preChild] has a parent, dispatches the call to it,
     * otherwise notifies [postChild].
     */
    suspend fun dispatchPreFling(consumed: Velocity, available: Velocity): Velocity {
        // Without a parent of preChild, postChild takes the pre-fling; with neither, nothing is
        // consumed.
        val preConsumed = when {
            preChild?.parentNode == null -> postChild?.run { onPreFling(consumed, available).packedValue } ?: 0L
            else -> preChild?.parentNode?.run { onPreFling(consumed, available).packedValue } ?: 0L
        }

        // 0L unpacks to zero velocity on both axes.
        return Velocity(preConsumed)
    }

    /**
     * Dispatches the post-fling event to the parent of [preChild], if there is one.
     */
    suspend fun dispatchPostFling(available: Velocity): Velocity {
        // Zero when preChild or its parent is absent.
        val postConsumed = preChild?.parentNode?.run { onPostFling(available).packedValue } ?: 0L
        return Velocity(postConsumed)
    }
}
