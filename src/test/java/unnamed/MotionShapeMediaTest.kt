/*
 * Covers motion geometry, state-list resource parsing, cue segmentation, media factories, camera
 * options and asset processing under Robolectric. ArcLengthPath and YTranslationFunction are
 * checked with worked numbers. parse builds a binary XML document by hand, opens it with the
 * platform XmlBlock parser and feeds it to StateListState.parse. Timeline is a minimal CueTimeline
 * for checking how emitSegments splits time. The remaining tests follow how factories, option maps
 * and processors pass values along.
 */
package unnamed

import android.R.attr.*
import android.content.res.XmlResourceParser
import android.graphics.RectF
import android.hardware.camera2.*
import expo.modules.medialibrary.next.objects.asset.Asset
import java.nio.*
import kotlin.math.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.res.android.ResourceTypes.*
import org.robolectric.util.ReflectionHelpers.*
import run.zyeta.node.R

@RunWith(RobolectricTestRunner::class)
class MotionShapeMediaTest {
  private val npe = NullPointerException::class.java
  /**
   * Sets the progress and returns the polar angle of the resulting point, so progress across a
   * quarter arc maps to angles from 0 to π/2.
   */
  private fun ArcLengthPath.angleAt(v: Float) = setProgress(v).let { atan2(y, x) }

  @Test fun arcPathMovesAtConstantArcSpeedOrStraight() {
    // Mode 0 from (0,0) to (100,100): the angle grows in step with progress, and the point stays
    // 50π from the origin.
    val arc = ArcLengthPath(0, 0f, 1f, 0f, 0f, 100f, 100f)
    val q = PI.toFloat() / 2
    assertEquals(q * 0.255f, arc.angleAt(0.255f), 1e-3f)
    assertEquals(50 * PI.toFloat(), hypot(arc.x, arc.y), 0.1f)
    // Progress outside 0..1 acts as clamped: -5 gives angle 0 and 5 gives the full quarter turn.
    assertEquals(listOf(0f, q), listOf(arc.angleAt(-5f), arc.angleAt(5f)))
    // Reversed: measured from rangeEnd.
    assertEquals(q * 0.745f, ArcLengthPath(1, 0f, 1f, 0f, 0f, 100f, 100f).angleAt(0.255f), 1e-3f)
    // Mode 3 from (0,0) to (30,40) is straight. The expected scaledLength is 25, half the 50-unit
    // length, and the origin is the midpoint (15, 20).
    val line = ArcLengthPath(3, 0f, 2f, 0f, 0f, 30f, 40f)
    assertEquals(listOf(true, 25f, 15f, 20f), listOf(line.isLinear, line.scaledLength, line.originX, line.originY2))
    // A nearly flat 10 by 0.0005 span counts as linear even in mode 0.
    assertTrue(ArcLengthPath(0, 0f, 1f, 0f, 0f, 10f, 0.0005f).isLinear)
  }

  @Test fun yTranslationTakesFractionOfHeightChange() {
    fun y(endX: Boolean, norm: Boolean, a: RectF? = RectF(0f, 0f, 10f, 100f)) =
      YTranslationFunction.INSTANCE(25f, a, RectF(0f, 0f, 10f, 200f), endX, norm)
    // With value 25, norm adds 50, half of the 100-unit height change, while endX makes no
    // difference.
    assertEquals(listOf(25f, 75f, 25f, 75f), listOf(y(true, false), y(true, true), y(false, false), y(false, true)))
    // With norm on, a null start rect throws a NullPointerException.
    assertThrows(npe) { y(true, true, null) }
  }

  // Parses a compiled <root><selector>items<x><item/></x></selector><item/></root> from <selector>.
  private fun parse(items: List<Map<Int, Res_value>>, themed: Boolean): StateListBuilder {
    // The buffer is oversized, and only the prefix written up to its position is handed to
    // XmlBlock.
    val buf = ByteBuffer.allocate(9999).order(ByteOrder.LITTLE_ENDIAN)
    val pool = ResStringPool_header.Writer()
    val ids = IntArray(99)
    // Start and end nodes are collected first so the attribute-id table can be written ahead of
    // them.
    val nodes = ArrayList<Pair<Int, () -> Unit>>()
    fun el(name: String, attrs: Map<Int, Res_value> = mapOf(), inner: () -> Unit = {}) {
      val w = ResXMLTree_attrExt.Writer(buf, pool, null, name)
      // Each attribute's pool index gets its resource id at the same slot in ids, so the table
      // written below pairs names with ids.
      attrs.forEach { (id, v) -> pool.uniqueString("a").let { ids[it] = id; w.attr(-1, it, -1, v, "a") } }
      nodes += 258 to w::write
      inner()
      nodes += 259 to ResXMLTree_endElementExt.Writer(buf, pool, null, name)::write
    }
    // Besides the tested items, selector holds an x wrapping an item, and root holds an item after
    // selector. Neither may be counted as a selector item.
    el("root") { el("selector") { items.forEach { el("item", it) }; el("x") { el("item") } }; el("item") }
    ResXMLTree_header.write(buf, pool) {
      ResChunk_header.write(buf, 0x180, {}) { ids.forEach { buf.putInt(it) } }
      nodes.forEach { (type, w) -> ResXMLTree_node.write(buf, type, w) }
    }
    val block = callConstructor(Class.forName("android.content.res.XmlBlock"),
      ClassParameter.from(ByteArray::class.java, buf.array().copyOf(buf.position())))
    // Advances to the selector start tag so that parsing begins with its direct children.
    val p = callInstanceMethod<XmlResourceParser>(block, "newParser").apply { while (name != "selector") next() }
    val app = RuntimeEnvironment.getApplication().apply { setTheme(android.R.style.Theme) }
    // themed decides whether a theme is passed, which controls whether ?attr values resolve.
    return StateListBuilder().also { StateListState.parse(it, app, p, p, if (themed) app.theme else null) }
  }

  @Test fun stateListParsesItemsAtFirstDepth() {
    fun v(type: Int, data: Int) = Res_value(type.toByte(), data) // type 1 @ref, 2 ?attr, 18 boolean
    val on = state_checked to v(18, -1)
    val style = android.R.style.TextAppearance
    val xml = listOf(
      mapOf(R.attr.shapeAppearance to v(1, style), on),
      mapOf(R.attr.shapeAppearanceOverlay to v(2, textAppearance), state_enabled to v(18, 0)),
      mapOf(R.attr.shapeAppearance to v(1, style)),
    ) + List(8) { mapOf(on) }
    val b = parse(xml, true)
    val s = StateListState(b)
    // The arrays end at 20 slots while count is 11, so storage grows past the item count.
    assertEquals(listOf(11, 20, 20), listOf(s.count, s.stateSpecs.size, s.shapes.size))
    assertSame(b.stateSpecs, s.stateSpecs)
    // enabled=false is stored as the negated attribute id, and an item with no state gives an
    // empty spec.
    assertEquals(listOf(listOf(on.first), listOf(-state_enabled), listOf()), s.stateSpecs.take(3).map { it.toList() })
    // The third item, which has no state attributes, becomes the default shape.
    assertSame(s.shapes[2], s.defaultShape)
    // Item two's ?textAppearance resolves through the theme to the same style that item one
    // references directly.
    assertEquals(listOf(style, style), listOf(s.shapes[0].appearanceRes, s.shapes[1].overlayRes))
    // Without a theme ?attr stays unresolved; the first item is the default.
    val p = parse(xml.subList(1, 2), false)
    // overlayRes 0 shows that an unresolved attribute yields no resource.
    assertEquals(listOf(1, 0), listOf(p.size, p.items[0].overlayRes))
    assertSame(p.items[0], p.defaultItem)
  }

  /**
   * At any time the cue is the latest event time not after it, and there is none from end on. end
   * defaults to the last event time.
   */
  class Timeline(vararg val t: Long, val end: Long = t.last()) : CueTimeline {
    override fun getEventTimeCount() = t.size
    override fun getEventTime(i: Int) = t[i]
    override fun getNextEventTimeIndex(us: Long) = t.indexOfFirst { it > us }
    override fun getCues(us: Long): List<Any?> = if (us < end) listOf(t.last { it <= us }) else listOf()
  }

  /**
   * Collects every segment that emitSegments hands to the callback, in emission order.
   */
  private fun segments(tl: CueTimeline, start: Long, all: Boolean) =
    ArrayList<TimedCues>().apply { SegmentUtils.emitSegments(tl, ParseOptions(start, all), ::add) }
  private fun cues(start: Long, length: Long, cue: Long) = TimedCues(start, length, listOf(cue))

  @Test fun segmentsCoverTimelineAndFlowsDropRepeats() = runBlocking {
    val tl = Timeline(0, 1000, 3000)
    // Starting at 500 with all=true gives 500..1000, then 1000..3000, then wraps to cover the
    // skipped 0..500.
    assertEquals(listOf(cues(500, 500, 0), cues(1000, 2000, 1000), cues(0, 500, 0)), segments(tl, 500, true))
    val unset = -9223372036854775807L
    // With this start value and all=false, output begins at 0 and stops at the timeline end.
    assertEquals(listOf(cues(0, 1000, 0), cues(1000, 2000, 1000)), segments(tl, unset, false))
    // Two events at 0 leave a zero-length gap, and no segment is emitted for it.
    assertEquals(listOf(cues(0, 1000, 0)), segments(Timeline(0, 0, 1000), unset, false))
    // Cues that never end after the last event make emitSegments throw.
    assertThrows(IllegalStateException::class.java) { segments(Timeline(0, 1000, end = Long.MAX_VALUE), 0, false) }
    val eq = SegmentUtils.EQUIVALENCE
    val d = SegmentUtils.getOrCreate(Src(flowOf(1, 1, 3, 2, 1)), SegmentUtils.COMPARATOR, eq)
    // Wrapping an already wrapped source with the same comparator and equivalence returns it
    // unchanged.
    assertSame(d, SegmentUtils.getOrCreate(d, SegmentUtils.COMPARATOR, eq))
    // A new selector wraps d again, dropping repeats by parity.
    val parity = SegmentUtils.getOrCreate(d, { (it as Int) % 2 }, eq)
    // d drops only the adjacent repeat 1,1. parity then also drops 3, since it has the same parity
    // as the 1 before it.
    assertEquals(listOf(listOf(1, 3, 2, 1), listOf(1, 2, 1)), listOf(d.toList(), parity.toList()))
  }

  /**
   * Lets any Flow serve as a FlowSource by delegation.
   */
  class Src(f: Flow<Any?>) : FlowSource, Flow<Any?> by f

  @Test fun progressiveFactoryBuildsSourcesWithItsPolicy() {
    val up = object : UpstreamFactory {}
    val ex = object : ExtractorsSupplier {}
    val f = ProgressiveSourceFactory(up, ex)
    val item = MediaEntry("config")
    val s = f.createMediaSource(item) as ProgressiveSource
    // The defaults are policy id 15 and a target buffer of 1048576 bytes (1 MiB), and the item
    // reaches both the source and its DRM manager.
    assertEquals(listOf(item, up, ex, item, 15, 1048576), listOf(s.mediaItem, s.dataSourceFactory,
      s.extractorsFactory.supplier, s.drmSessionManager.mediaItem, s.loadErrorHandlingPolicy.id, s.targetBufferBytes))
    val p = RetryPolicy(1)
    // setLoadErrorHandlingPolicy returns the factory, so a chained createMediaSource picks up the
    // new policy.
    assertSame(p, (f.setLoadErrorHandlingPolicy(p).createMediaSource(item) as ProgressiveSource).loadErrorHandlingPolicy)
    val e = assertThrows(npe) { f.setLoadErrorHandlingPolicy(null) }
    assertTrue("no longer handles null" in e.message!!)
    // A MediaEntry built with null makes createMediaSource throw a NullPointerException.
    assertThrows(npe) { f.createMediaSource(MediaEntry(null)) }
  }

  @Test fun camera2OptionsMapKeysAndAwaitPriority() = runBlocking {
    val ae = toCameraOption(CaptureRequest.CONTROL_AE_MODE)
    // The id is a fixed prefix followed by the capture key's name.
    assertEquals("camera2.captureRequest.option.android.control.aeMode", ae.id)
    val values = linkedMapOf(toCameraOption(CaptureRequest.CONTROL_MODE) to 3, CameraOption("x", Any::class.java, "x") to 2,
      toCameraOption(CaptureRequest.CONTROL_AF_MODE) to null, ae to 1)
    val map = toOptionMap(object : OptionSource {
      override fun options() = values.keys
      override fun get(option: CameraOption) = values[option]
    })
    // Only options built from capture keys with non-null values survive, in insertion order. The
    // custom x option and the null AF value are dropped.
    assertEquals(listOf(CaptureRequest.CONTROL_MODE to 3, CaptureRequest.CONTROL_AE_MODE to 1), map.toList())
    fun scope(runs: Boolean) = object : PriorityScope {
      override suspend fun runWithPriority(priority: RunPriority, block: suspend () -> Unit) =
        if (runs && priority == RunPriority.Default) block() else Unit
    }
    // awaitFloat returns the value only when the scope runs the block at Default priority, and 0
    // otherwise.
    assertEquals(listOf(2.5f, 0f), listOf(awaitFloat(scope(true), 2.5f), awaitFloat(scope(false), 2.5f)))
  }

  @Test fun assetsRegisterFirstThenLoadWithPrefix() = runBlocking {
    val assets = listOf(Asset("1"), Asset("2"))
    val registered = ArrayList<String>()
    // The register callback asserts that no asset has loaded yet, proving all registration happens
    // before any load.
    AssetMediaProcessor { assertTrue(assets.all { it.loads.isEmpty() }); registered += it }.process("DCIM/", assets)
    assertEquals(listOf("1", "2"), registered)
    // Each asset is then loaded once with the given prefix.
    assertEquals(listOf("DCIM/", "DCIM/"), assets.flatMap { it.loads })
  }
}
