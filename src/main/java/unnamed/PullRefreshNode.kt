/*
 * Turns nested-scroll deltas into a pull-to-refresh gesture. Scroll events feed applyDragDelta,
 * which grows dragOffset and derives an eased indicatorOffset. The following fling reaches
 * handleRelease, which may call onRefresh and then hides the indicator. Offsets travel as Longs
 * carrying the y float's raw bits in the low 32 bits. While the refreshSpec animation runs, or
 * isRefreshEnabled is false, scroll deltas are left unconsumed.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.pow
import kotlinx.coroutines.launch

class PullRefreshNode(
    var isEnabled: Boolean,
    var onRefresh: RefreshCallback,
    var isRefreshEnabled: Boolean,
    var refreshSpec: RefreshSpec,
    var thresholdDp: Float
) : ModifierNodeBase(), NestedScrollListener {
    private val nestedScrollDispatcher = NestedScrollChild(this, null)

    val indicatorOffset = AnimatedFloat(0f)

    val dragOffset = AnimatedFloat(0f)

    /**
     * This is recomputed on every read from the layout node's current density.
     */
    val thresholdPx: Int
        get() = NodeDensity.requireLayoutNode(this).density.roundToPx(thresholdDp)

    /**
     * Re-delegates to the nested-scroll child and launches the refresh animation when isEnabled.
     * It then parks the indicator at the threshold, or at zero.
     */
    override fun onReset() {
        delegate(nestedScrollDispatcher)
        coroutineScope.launch {
            if (isEnabled) {
                runRefresh()
            }
        }
        setIndicatorOffset(
            targetValue = if (isEnabled) thresholdPx.toFloat() else 0f
        )
    }

    override fun shouldShowIndicator(): Boolean = false

    /**
     * Only a negative y delta is taken before the child scrolls; other deltas can still reach
     * onPostScroll.
     */
    override fun onPreScroll(source: Int, offsetAvailable: Long): Long {
        return if (!refreshSpec.animationState.isRunning() && isRefreshEnabled &&
            source == 1 && Float.fromBits((offsetAvailable and 0xffffffffL).toInt()) < 0f
        ) {
            applyDragDelta(offsetAvailable)
        } else {
            0L
        }
    }

    override fun onPostScroll(
        consumed: Long,
        available: Long,
        source: Int
    ): Long {
        if (refreshSpec.animationState.isRunning() || !isRefreshEnabled || source != 1) {
            return 0
        }
        val consumedY = applyDragDelta(available)
        // The refresh state follows the pull: it snaps to the indicator's share of the threshold.
        coroutineScope.launch {
            // For example, an indicator at 50 px with a 100 px threshold snaps the spec to 0.5.
            refreshSpec.snapTo(indicatorOffset.floatValue / thresholdPx)
        }
        return consumedY
    }

    override suspend fun onPostFling(available: Velocity): Velocity {
        return Velocity(0f, handleRelease(velocityY = available.y))
    }

    /**
     * The finally block pins both offsets at the threshold even if the animation is cancelled, but
     * only while the node is still attached.
     */
    suspend fun runRefresh() {
        try {
            refreshSpec.animateToThreshold()
        } finally {
            if (isAttached) {
                setDragOffset(thresholdPx.toFloat())
                setIndicatorOffset(
                    thresholdPx.toFloat()
                )
            }
        }
    }

    /**
     * When isEnabled is true nothing is consumed. Otherwise, a delta of -30 with dragOffset 20
     * gives newOffset -10, clamped to 0. That reports -20 as consumed and leaves the rest to the
     * caller.
     */
    fun applyDragDelta(delta: Long): Long {
        val consumedY = if (isEnabled) {
            0f
        } else {
            val y = Float.fromBits((delta and 0xffffffffL).toInt())
            var newOffset = y + dragOffset.floatValue
            if (newOffset < 0f) {
                newOffset = 0f
            }
            val consumed = newOffset - dragOffset.floatValue
            setDragOffset(offset = newOffset)
            // Past the threshold the indicator follows the drag with growing resistance
            val easedOffset = if ((dragOffset.floatValue * 0.5f) <= thresholdPx) {
                (dragOffset.floatValue * 0.5f)
            } else {
                // With thresholdPx 100 and dragOffset 300: half the drag is 150, tension is 0.5,
                // and the indicator is 100 + 100 × (0.5 − 0.0625) = 143.75. Tension caps at 2,
                // which caps the indicator at twice the threshold.
                val tension = (abs((dragOffset.floatValue * 0.5f) / thresholdPx) - 1.0f).coerceIn(0f, 2f)
                thresholdPx + (thresholdPx * (tension - tension.toDouble().pow(2.0).toFloat() / 4.0f))
            }
            setIndicatorOffset(
                targetValue = easedOffset
            )
            consumed
        }
        // Packs x = 0 and y = consumedY into a single offset value
        return (0f.toRawBits().toLong() shl 32) or (consumedY.toRawBits().toLong() and 0xffffffffL)
    }

    /**
     * Refresh fires when half the drag exceeds the threshold, the same point where easing begins.
     */
    suspend fun handleRelease(velocityY: Float): Float {
        if (isEnabled) {
            return 0f
        }
        if (dragOffset.floatValue * 0.5f > thresholdPx) {
            onRefresh.invoke()
        }
        // Velocity is consumed only after a nonzero drag with non-negative velocity.
        val consumedVelocity = if (dragOffset.floatValue == 0f || velocityY < 0f) 0f else velocityY
        resetIndicator()
        setDragOffset(offset = 0f)
        return consumedVelocity
    }

    /**
     * The offsets are zeroed in finally, so they reset even if the hide animation is cancelled.
     */
    suspend fun resetIndicator() {
        try {
            refreshSpec.animateToHidden()
        } finally {
            setDragOffset(0f)
            setIndicatorOffset(0f)
        }
    }

    fun setDragOffset(offset: Float) {
        dragOffset.floatValue = offset
    }

    fun setIndicatorOffset(targetValue: Float) {
        indicatorOffset.floatValue = targetValue
    }
}
