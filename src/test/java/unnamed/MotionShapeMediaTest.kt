package unnamed

import android.R.attr.*
import android.content.res.Resources.Theme
import android.content.res.XmlResourceParser
import android.graphics.RectF
import android.hardware.camera2.*
import expo.modules.medialibrary.next.objects.asset.Asset
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.atan2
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
  private fun ArcLengthPath.angleAt(v: Float) = setProgress(v).let { atan2(y, x).toDouble() }

  @Test fun arcPathMovesAtConstantArcSpeedOrStraight() {
    val arc = ArcLengthPath(0, 0f, 1f, 0f, 0f, 100f, 100f)
    assertEquals(PI / 2 * 0.255, arc.angleAt(0.255f), 1e-3)
    assertEquals(50 * PI, Math.hypot(arc.x.toDouble(), arc.y.toDouble()), 0.1)
    assertEquals(0.0, arc.angleAt(-5f), 0.0)
    assertEquals(PI / 2, arc.angleAt(5f), 1e-6)
    // Reversed: measured from rangeEnd.
    assertEquals(PI / 2 * 0.745, ArcLengthPath(1, 0f, 1f, 0f, 0f, 100f, 100f).angleAt(0.255f), 1e-3)
    val line = ArcLengthPath(3, 0f, 2f, 0f, 0f, 30f, 40f)
    assertEquals(listOf(true, 25f, 15f, 20f), listOf(line.isLinear, line.scaledLength, line.originX, line.originY2))
    assertTrue(ArcLengthPath(0, 0f, 1f, 0f, 0f, 10f, 0.0005f).isLinear)
  }

  @Test fun yTranslationTakesFractionOfHeightChange() {
    val f = YTranslationFunction.INSTANCE
    val b = RectF(0f, 0f, 10f, 200f)
    fun y(endX: Boolean, norm: Boolean) = f(25f, RectF(0f, 0f, 10f, 100f), b, endX, norm)
    assertEquals(listOf(25f, 75f, 25f, 75f), listOf(y(true, false), y(true, true), y(false, false), y(false, true)))
    assertThrows(NullPointerException::class.java) { f(25f, null, b, true, true) }
  }

  // Parses a compiled <root><selector>items<x><item/></x></selector><item/></root> from <selector>.
  private fun parse(items: List<Map<Int, Res_value>>, theme: Theme?): StateListBuilder {
    val buf = ByteBuffer.allocate(16384).order(ByteOrder.LITTLE_ENDIAN)
    val pool = ResStringPool_header.Writer()
    val ids = HashMap<Int, Int>()
    val nodes = ArrayList<Pair<Int, () -> Unit>>()
    fun el(name: String, attrs: Map<Int, Res_value> = mapOf(), inner: () -> Unit = {}) {
      val w = ResXMLTree_attrExt.Writer(buf, pool, null, name)
      attrs.forEach { (id, v) -> pool.uniqueString("a").let { ids[it] = id; w.attr(-1, it, -1, v, "a") } }
      nodes += 258 to w::write
      inner()
      nodes += 259 to ResXMLTree_endElementExt.Writer(buf, pool, null, name)::write
    }
    el("root") { el("selector") { items.forEach { el("item", it) }; el("x") { el("item") } }; el("item") }
    ResXMLTree_header.write(buf, pool) {
      ResChunk_header.write(buf, 0x180, {}) { (0..ids.keys.max()).forEach { buf.putInt(ids[it] ?: 0) } }
      nodes.forEach { (type, w) -> ResXMLTree_node.write(buf, type, w) }
    }
    val block = callConstructor(Class.forName("android.content.res.XmlBlock"),
      ClassParameter.from(ByteArray::class.java, buf.array().copyOf(buf.position())))
    val p = callInstanceMethod<XmlResourceParser>(block, "newParser").apply { while (name != "selector") next() }
    return StateListBuilder().also { StateListState.parse(it, RuntimeEnvironment.getApplication(), p, p, theme) }
  }

  @Test fun stateListParsesItemsAtFirstDepth() {
    fun v(type: Int, data: Int) = Res_value(type.toByte(), data)
    val on = state_checked to v(18, -1)
    val style = android.R.style.TextAppearance
    val xml = listOf(
      mapOf(R.attr.shapeAppearance to v(1, style), on),
      // ?android:attr/textAppearance, and state_enabled false
      mapOf(R.attr.shapeAppearanceOverlay to v(2, textAppearance), state_enabled to v(18, 0)),
      mapOf(R.attr.shapeAppearance to v(1, style)),
    ) + List(8) { mapOf(on) }
    val builder = parse(xml, RuntimeEnvironment.getApplication().apply { setTheme(android.R.style.Theme) }.theme)
    val state = StateListState(builder)
    assertEquals(listOf(11, 20, 20), listOf(state.count, state.stateSpecs.size, state.shapes.size))
    assertSame(builder.stateSpecs, state.stateSpecs)
    assertEquals(listOf(listOf(on.first), listOf(-state_enabled), listOf()), state.stateSpecs.take(3).map { it.toList() })
    assertSame(state.shapes[2], state.defaultShape)
    assertEquals(listOf(style, style), listOf(state.shapes[0].appearanceRes, state.shapes[1].overlayRes))
    // Without a theme ?attr stays unresolved; the first item is the default.
    val plain = parse(xml.subList(1, 2), null)
    assertEquals(listOf(1, 0), listOf(plain.size, plain.items[0].overlayRes))
    assertSame(plain.items[0], plain.defaultItem)
  }

  class Timeline(val end: Long, vararg val t: Long) : CueTimeline {
    override fun getEventTimeCount() = t.size
    override fun getEventTime(i: Int) = t[i]
    override fun getNextEventTimeIndex(us: Long) = t.indexOfFirst { it > us }
    override fun getCues(us: Long): List<Any?> = if (us < end) listOf(t.last { it <= us }) else listOf()
  }

  private fun segments(tl: CueTimeline, start: Long, all: Boolean) =
    ArrayList<TimedCues>().also { out -> SegmentUtils.emitSegments(tl, ParseOptions(start, all)) { out += it } }
  private fun cues(start: Long, duration: Long, cue: Long) = TimedCues(start, duration, listOf(cue))

  @Test fun segmentsCoverTimelineFromStart() = runBlocking {
    val tl = Timeline(3000, 0, 1000, 3000)
    val one = ArrayList<TimedCues>()
    SegmentUtils.emitSegment(tl, 1, one::add)
    assertEquals(listOf(cues(1000, 2000, 1000)), one)
    assertEquals(listOf(cues(500, 500, 0), cues(1000, 2000, 1000), cues(0, 500, 0)), segments(tl, 500, true))
    val unset = -9223372036854775807L
    assertEquals(listOf(cues(0, 1000, 0), cues(1000, 2000, 1000)), segments(tl, unset, false))
    assertEquals(listOf(cues(0, 1000, 0)), segments(Timeline(1000, 0, 0, 1000), unset, false))
    assertThrows(IllegalStateException::class.java) { segments(Timeline(Long.MAX_VALUE, 0, 1000), 0, false) }
    // getOrCreate
    val eq = SegmentUtils.EQUIVALENCE
    val d = SegmentUtils.getOrCreate(Src(flowOf(1, 1, 2, 1)), SegmentUtils.COMPARATOR, eq)
    assertSame(d, SegmentUtils.getOrCreate(d, SegmentUtils.COMPARATOR, eq))
    assertEquals(listOf(1, 2, 1), d.toList())
    val parity: (Any?) -> Any? = { (it as Int) % 2 }
    assertNotSame(d, SegmentUtils.getOrCreate(d, parity, eq))
    assertEquals(listOf(1, 2, 5), SegmentUtils.getOrCreate(Src(flowOf(1, 3, 2, 4, 5)), parity, eq).toList())
  }

  class Src(f: Flow<Any?>) : FlowSource, Flow<Any?> by f

  @Test fun progressiveFactoryBuildsSourcesWithItsPolicy() {
    val up = object : UpstreamFactory {}
    val ex = object : ExtractorsSupplier {}
    val f = ProgressiveSourceFactory(up, ex)
    val item = MediaEntry("config")
    val s = f.createMediaSource(item) as ProgressiveSource
    assertEquals(listOf(item, up, ex, item, 15, 1048576), listOf(s.mediaItem, s.dataSourceFactory,
      s.extractorsFactory.supplier, s.drmSessionManager.mediaItem, s.loadErrorHandlingPolicy.id, s.targetBufferBytes))
    val policy = RetryPolicy(1)
    assertSame(policy, (f.setLoadErrorHandlingPolicy(policy).createMediaSource(item) as ProgressiveSource).loadErrorHandlingPolicy)
    val e = assertThrows(NullPointerException::class.java) { f.setLoadErrorHandlingPolicy(null) }
    assertTrue(e.message!!.startsWith("MediaSource.Factory#setLoadErrorHandlingPolicy no longer handles null"))
    assertThrows(NullPointerException::class.java) { f.createMediaSource(MediaEntry(null)) }
  }

  @Test fun camera2OptionsMapKeysAndAwaitPriority() = runBlocking {
    val ae = toCameraOption(CaptureRequest.CONTROL_AE_MODE)
    assertEquals("camera2.captureRequest.option.android.control.aeMode", ae.id)
    val values = linkedMapOf(toCameraOption(CaptureRequest.CONTROL_MODE) to 3, CameraOption("x", Any::class.java, "notAKey") to 2,
      toCameraOption(CaptureRequest.CONTROL_AF_MODE) to null, ae to 1)
    val source = object : OptionSource {
      override fun options() = values.keys
      override fun get(option: CameraOption) = values[option]
    }
    assertEquals(listOf(CaptureRequest.CONTROL_MODE to 3, CaptureRequest.CONTROL_AE_MODE to 1), toOptionMap(source).toList())
    fun scope(runs: Boolean) = object : PriorityScope {
      override suspend fun runWithPriority(priority: RunPriority, block: suspend () -> Unit) {
        if (runs && priority == RunPriority.Default) block()
      }
    }
    assertEquals(listOf(2.5f, 0f), listOf(awaitFloat(scope(true), 2.5f), awaitFloat(scope(false), 2.5f)))
  }

  @Test fun assetsRegisterFirstThenLoadWithPrefix() = runBlocking {
    val assets = listOf(Asset("1"), Asset("2"))
    val registered = ArrayList<String>()
    AssetMediaProcessor { assertTrue(assets.all { it.loads.isEmpty() }); registered += it }.process("DCIM/", assets)
    assertEquals(listOf("1", "2"), registered)
    assertEquals(listOf("DCIM/", "DCIM/"), assets.flatMap { it.loads })
  }
}
