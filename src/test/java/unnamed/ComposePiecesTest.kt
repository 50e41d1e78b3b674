/*
 * Unit checks for pieces of a Compose-style UI layer: pull-to-refresh nested scrolling, scroll
 * delegate dispatch, an indicator line element's update rules, packed constraint helpers, a
 * content lambda and flow-collecting lambdas. Offsets and velocities travel as packed values, so
 * off builds the packed y-only value that scroll calls take and return. Coroutine work runs under
 * runBlocking, and yield lets launched animations run before values are read.
 */
package unnamed

import android.os.Bundle
import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ConstraintPacking.pack
import unnamed.IndicatorLineElement as Line

@RunWith(RobolectricTestRunner::class)
class ComposePiecesTest {
  /**
   * A Velocity made from a packed 0, which is what calls return when they consume nothing.
   */
  private val zero = Velocity(0L)
  private val calls = mutableListOf<Int>()
  private fun eq(e: Any?, a: Any?) = assertEquals(e, a)
  /**
   * Packs a y-only offset; off(300f), for example, is a 300 px drag down.
   */
  private fun off(y: Float) = Velocity(0f, y).packedValue
  private fun PullRefreshNode.offsets() = listOf(dragOffset.floatValue, indicatorOffset.floatValue)

  /**
   * A node whose refresh callback adds 1 to calls; 50 times density 2 gives the 100 px indicator
   * offset seen after onReset.
   */
  private fun CoroutineScope.pull() =
    PullRefreshNode(false, { calls += 1 }, true, RefreshSpec(), 50f).also {
      it.layoutNode = NodeDensity(NodeDensity.Density(2f))
      it.coroutineScope = this
    }

  @Test fun pullRefreshScrollThenFling() = runBlocking {
    val n = pull()
    // A post scroll with source 1 takes all 300 px of the pull.
    eq(off(300f), n.onPostScroll(0L, off(300f), 1))
    yield()
    // The drag keeps the raw 300, while the indicator shows a damped 143.75.
    eq(listOf(300f, 143.75f), n.offsets())
    // A fling past the threshold runs the refresh, consumes only the y velocity and resets both
    // offsets.
    eq(Velocity(0f, 40f), n.onPostFling(Velocity(7f, 40f)))
    eq(listOf(1, 0f, 0f), calls + n.offsets())
    // The spec snaps to 1.4375, which is 143.75 over the 100 px offset, and then hides.
    eq(listOf("snap 1.4375", "hidden"), n.refreshSpec.targets)
  }

  @Test fun pullRefreshBranches() = runBlocking {
    val n = pull()
    n.dragOffset.floatValue = 10f
    // With 10 px dragged, a 30 px upward pre-scroll consumes only those 10.
    eq(off(-10f), n.onPreScroll(1, off(-30f)))
    // Source 2 consumes nothing, before or after the scroll.
    eq(listOf(0L, 0L), listOf(n.onPreScroll(2, off(-30f)), n.onPostScroll(0, off(30f), 2)))
    n.refreshSpec.animationState.running = true
    // While an animation is running, a post scroll consumes nothing.
    eq(0L, n.onPostScroll(0, off(30f), 1))
    n.refreshSpec.animationState.running = false
    n.isRefreshEnabled = false
    // With refresh disabled, neither scroll nor fling consumes anything.
    eq(listOf(0L, zero), listOf(n.onPostScroll(0, off(30f), 1), n.onPostFling(Velocity(0f, 40f))))
    n.dragOffset.floatValue = 10f
    eq(zero, n.onPostFling(Velocity(0f, -40f)))
    n.isEnabled = true
    // With isEnabled on, the drag delta and the fling consume nothing, and the fling leaves the
    // drag at 0.
    eq(listOf(0L, zero, 0f), listOf(n.applyDragDelta(off(30f)), n.onPostFling(Velocity(0f, 40f)), n.dragOffset.floatValue))
    val r = pull().apply { isEnabled = true }
    r.onReset()
    // Reset on an enabled node attaches exactly one NestedScrollChild delegate and shows the
    // indicator at 100.
    assertTrue(r.delegates.single() is NestedScrollChild)
    eq(100f, r.indicatorOffset.floatValue)
    val idle = pull()
    idle.onReset()
    // yield lets r's launched animation run; it targets the threshold, while idle stays at 0 with
    // no targets.
    yield()
    eq(listOf("threshold"), r.refreshSpec.targets)
    eq(listOf(0f, 0f), idle.offsets() + idle.refreshSpec.targets)
  }

  /**
   * Pre fling returns (p, p) and post fling (p, -p), so each result shows which listener answered.
   */
  private fun fling(p: Float) = object : NestedScrollListener {
    override suspend fun onPreFling(c: Velocity, a: Velocity) = Velocity(p, p)
    override suspend fun onPostFling(a: Velocity) = Velocity(p, -p)
  }

  @Test fun nestedScrollDelegateDispatch() = runBlocking {
    val d = NestedScrollDelegate()
    val v = Velocity(5f, 6f)
    suspend fun both() = listOf(d.dispatchPreFling(v, v), d.dispatchPostFling(v))
    eq(listOf(zero, zero), both())
    d.postChild = NestedScrollChild(fling(1f), d)
    d.preChild = NestedScrollChild(fling(9f), d)
    // Pre fling returns postChild's (1, 1) and post fling returns nothing, so preChild's own
    // listener is not asked.
    eq(listOf(Velocity(1f, 1f), zero), both())
    d.preChild!!.parentNode = NestedScrollChild(fling(2f), null)
    // Once preChild has a parent node, both flings are answered by that parent's listener.
    eq(listOf(Velocity(2f, 2f), Velocity(2f, -2f)), both())
    d.nestedScrollScope = this
    // coroutineScope returns the assigned nested scroll scope.
    assertSame(this, d.coroutineScope)
    d.scopeProvider = RefreshCallback { null }
    // A scope provider that returns null makes reading the scope throw, even though
    // nestedScrollScope was set.
    eq("in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first.",
      assertThrows(IllegalStateException::class.java) { d.coroutineScope }.message)
  }

  @Test fun indicatorLineElementUpdate() {
    val (src, colors, shape) = Triple(InteractionSource(), IndicatorColors(), TextFieldShape())
    val e = Line(true, false, src, colors, shape)
    // An unconfined scope lets interaction jobs start at once.
    val n = e.create().apply { coroutineScope = CoroutineScope(Dispatchers.Unconfined) }
    e.update(n)
    Line(true, false, InteractionSource(), colors, shape).update(n)
    val job = n.interactionJob!!
    // Switching the source back cancels the old job and starts a new one.
    e.update(n)
    assertTrue(job.isCancelled && n.interactionJob!!.isActive)
    val before = listOf(n.redraws, n.shapeDrawNode.cacheDrops)
    Line(false, true, src, IndicatorColors(), TextFieldShape()).update(n)
    // Changing enabled, error, colors and shape causes one redraw and one shape cache drop.
    eq(listOf(0, 0, 1, 1), before + n.redraws + n.shapeDrawNode.cacheDrops)
    n.focusedIndicatorLineThickness = Dp(5f)
    Line(false, true, src, n.colors, n.textFieldShape).update(n)
    // Same colors and shape, but the changed thickness redraws again and is reset to the element's
    // 2 dp.
    eq(listOf(2, Dp(2f)), listOf(n.redraws, n.focusedIndicatorLineThickness))
    // Elements with the same arguments compare equal.
    eq(e, Line(true, false, src, colors, shape))
    // toString lists every field, with the shape as null and both thicknesses at their defaults of
    // 2 dp and 1 dp.
    eq("IndicatorLineElement(enabled=true, isError=false, interactionSource=$src, colors=$colors, textFieldShape=null, " +
      "focusedIndicatorLineThickness=2.0.dp, unfocusedIndicatorLineThickness=1.0.dp)", Line(true, false, src, colors, null).toString())
  }

  @Test fun packedBoundsAndDefaults() {
    val c = pack(10, 100, 20, 200)
    // Vertical swaps the two bound pairs, while horizontal and copy return c unchanged.
    eq(pack(20, 200, 10, 100), PackedBoundsUtils.forOrientation(c, Orientation.Vertical))
    eq(listOf(c, c), listOf(PackedBoundsUtils.forOrientation(c, Orientation.Horizontal), PackedBoundsUtils.copy(c)))
    // loosen 5 zeroes only the first value, and loosen 2 zeroes both the first and the third.
    eq(pack(0, 100, 20, 200), PackedBoundsUtils.loosen(5, c))
    eq(pack(0, 100, 0, 200), PackedBoundsUtils.loosen(2, c))
    // Default size 64 and zero padding on every side.
    with(LayoutDefaults.EMPTY_PADDING) { eq(listOf(64f, 0f, 0f, 0f, 0f), listOf(LayoutDefaults.DEFAULT_SIZE, start, top, end, bottom)) }
  }

  @Test fun contentLambdaComposesHostContent() {
    val ctx = RuntimeEnvironment.getApplication()
    val (owner, mod) = object : HostOwner {} to object : LayoutModifier {}
    val host = ContentHost(owner, EventSource(), mod).apply { configState.value = "cfg" }
    val c = ComposerState(CoroutineScope(Dispatchers.Unconfined))
    val root = ContentLambda(ctx, host)
    // First compose before ready: the locals carry the context, owner, empty extras and config,
    // and the content shows a placeholder.
    c.compose(root)
    eq(mapOf("context" to ctx, "owner" to owner, "extras" to Bundle.EMPTY, "config" to "cfg"), c.locals)
    host.ready.complete(42L)
    c.compose(root)
    val content = { _: Any?, _: Any? -> }
    host.events.tryEmit(content)
    c.compose(root)
    // Only after ready completes and content is emitted does the third compose pass the ready
    // value, modifier and content on.
    eq(listOf("placeholder", "placeholder", listOf(42L, mod, content)), c.record.filter { it !is HostAction })
    // Each compose also records action 7 on the host.
    eq(listOf(7, 7, 7), host.actions)
    c.record.clear()
    c.skipping = true
    c.compose(root, 2)
    ContentLambda(host, ctx).invoke(c, 6)
    // With skipping on, composing with 2 and invoking with 6 each record skipped.
    eq(listOf("skipped", "skipped"), c.record)
  }

  @Test fun observableCollectBodies() {
    val ch = Channel<Any?>(Channel.UNLIMITED)
    val seen = mutableListOf<String?>()
    var saved: Continuation<Unit>? = null
    val owner = ObservableOwner(object : Flow<Any?> {
      override suspend fun collect(collector: FlowCollector<Any?>) {
        seen += collector::class.simpleName
        // The first four collects emit their count; the fifth suspends and saves its continuation.
        if (seen.size > 4) suspendCoroutine { saved = it } else collector.emit(seen.size)
      }
    })
    fun run(o: ObservableOwner, i: Int, k: SuspendContinuation? = null) =
      ObservableCollectLambda(o, ChannelBridge(ch), null, i).invoke(CoroutineScope(EmptyCoroutineContext), k)
    // Kinds 0 to 3 and the owner with a null flow all finish at once with Unit.
    eq(List(5) { Unit }, (0..3).map { run(owner, it) } + run(ObservableOwner(null), 2))
    // Kinds 0 and 1 collect through the release bridge, 2 through the plain one and 3 through the
    // cancel one; the null-flow owner collects nothing.
    eq(listOf("ChannelBridgeRelease", "ChannelBridgeRelease", "ChannelBridge", "ChannelBridgeCancel"), seen)
    // The emitted counts 1 to 4 reach the channel, and then it is empty.
    eq(listOf(1, 2, 3, 4, null), List(5) { ch.tryReceive().getOrNull() })
    var outcome: Result<Any?>? = null
    // The fifth collect suspends, so the call returns COROUTINE_SUSPENDED.
    assertSame(COROUTINE_SUSPENDED, run(owner, 3, object : SuspendContinuation {
      override val context = EmptyCoroutineContext
      override fun resumeWith(result: Result<Any?>) { outcome = result }
    }))
    val boom = IllegalStateException()
    // Resuming the saved continuation with an error passes that same error to the outer
    // continuation.
    saved!!.resumeWithException(boom)
    assertSame(boom, outcome!!.exceptionOrNull())
  }

  /**
   * toString shows both key and mainAxisSize.
   */
  @Test fun cachedItemPrintsBothValues() =
    eq("CachedItem(key=k, mainAxisSize=7)", CachedItem().apply { key = "k"; mainAxisSize = 7 }.toString())
}
