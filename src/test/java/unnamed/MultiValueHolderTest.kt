/*
 * Drives MultiValueHolder, whose behaviour depends on the constructor used, its type argument, or
 * an int code passed with the target. The tests cover byte readers, ContentInfo, canvas
 * transforms, border insets, menu callbacks, thumbnail queries, bitmap results, and several
 * forwarding forms. h wraps a target with first argument 3. pack stores two floats' raw bits in
 * one Long for the drawing calls.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.graphics.*
import android.net.Uri
import android.os.Bundle
import android.text.*
import android.view.*
import android.widget.PopupMenu
import androidx.appcompat.widget.*
import java.io.*
import java.nio.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
class MultiValueHolderTest {
  private val ctx = RuntimeEnvironment.getApplication()
  /**
   * x goes into the top 32 bits, and y is masked to the low 32 so its sign bit cannot spill
   * upward.
   */
  private fun pack(x: Float, y: Float) = x.toRawBits().toLong() shl 32 or (y.toRawBits().toLong() and 0xffffffff)
  private fun h(target: Any?) = MultiValueHolder(3, target)

  @Test fun byteBufferReader() {
    // The reader sees bytes from index 0 up to the limit of 4, whatever the buffer's position:
    // available is 4 and peek returns the first byte.
    val r = MultiValueHolder(ByteBuffer.wrap(byteArrayOf(1, 2, 3, 4, 5)).limit(4).position(3))
    val out = ByteArray(2)
    assertEquals(listOf(4, 1, 3, 2), listOf(r.available(), r.peek().toInt(), r.available(), r.read(out, 0, 2)))
    // Only one byte remains, so a two-byte read throws instead of returning a short count.
    assertThrows(BufferUnderflowException::class.java) { r.read(out, 0, 2) }
    // A negative skip moves back: -2 returns -2 and leaves position 1.
    assertEquals(listOf<Any>(3, -2L, 1), listOf(out[1].toInt(), r.skip(-2), r.position()))
    // Skipping past the end throws rather than clamping.
    assertThrows(IllegalArgumentException::class.java) { r.skip(9) }
    // reset goes back to 0, and the stream view exposes all five bytes, beyond the limit.
    r.reset(); assertEquals(listOf(0, 5), listOf(r.position(), r.toInputStream().available()))
  }

  @Test fun streamReader() {
    // The underlying skip always returns 0, yet the holder's skip(1) still advances one byte.
    val r = h(object : ByteArrayInputStream(byteArrayOf(0x12, 0x34, -1, 7, 8, 9, 10)) { override fun skip(n: Long) = 0L })
    val out = ByteArray(4)
    // 0x12,0x34 read as 0x1234, and the byte -1 reads as 255. After skipping, only 2 of the 4
    // requested bytes remain.
    assertEquals(listOf<Any>(0x1234, 255, 1, 1L, 0L, 2), listOf(r.uInt16, r.uInt8.toInt(), r.readBytes(1, out), r.skip(1), r.skip(-1), r.readBytes(4, out)))
    // At the end of the stream, both a one-byte read and uInt8 throw EndOfFileException.
    for (f in listOf({ r.readBytes(1, out) }, { r.uInt8 })) assertThrows(EndOfFileException::class.java) { f() }
    // Skipping at the end returns 0 rather than throwing.
    assertEquals(0L, r.skip(5))
  }

  @Test fun contentInfo() {
    val info = ContentInfo.Builder(ClipData.newPlainText("l", "t"), 2).setFlags(1).setLinkUri(Uri.EMPTY).setExtras(Bundle()).build()
    val c = MultiValueHolder(info)
    val got = listOf(c.clip, c.source, c.flags, c.linkUri, c.extras, c.wrapped, "$c")
    // toString wraps the platform ContentInfo's own text.
    assertEquals(listOf(info.clip, 2, 1, Uri.EMPTY, info.extras, info, "ContentInfoCompat{$info}"), got)
    assertThrows(NullPointerException::class.java) { MultiValueHolder(null as ContentInfo?) }
  }

  @Test fun drawingTransforms() {
    val canvas = DrawCanvas()
    val context = DrawContext(canvas, pack(100f, 50f))
    val d = h(context)
    fun at(vararg p: Float) = p.also { canvas.matrix.mapPoints(it) }
    // Rotate 90° about (10,20), then scale 2×3 about the same pivot. The pivot stays fixed, and
    // (11,21) goes from offset (1,1) to (2,3), rotated to (-3,2), landing at (7,22).
    d.rotate(pack(10f, 20f), 90f); d.scale(2f, 3f, pack(10f, 20f))
    assertArrayEquals(floatArrayOf(10f, 20f, 7f, 22f), at(10f, 20f, 11f, 21f), 1e-4f)
    // After the reset, translate (1,2) plus insets 10 and 5 move the origin to (11,7) and shrink
    // 100×50 to 80×40.
    canvas.matrix.reset(); d.translate(1f, 2f); d.inset(10f, 5f, 10f, 5f)
    assertArrayEquals(floatArrayOf(11f, 7f), at(0f, 0f), 0f)
    assertEquals(pack(80f, 40f), context.size)
    // A width of 10 less insets totalling 20 would go negative, and a NaN width is also rejected
    // with the same message.
    for (w in listOf(10f, Float.NaN)) assertEquals("Width and height must be greater than or equal to zero",
      assertThrows(IllegalArgumentException::class.java) { context.size = pack(w, 50f); d.inset(10f, 5f, 10f, 5f) }.message)
  }

  @Test fun borderInsets() {
    // Code 7 gives an array of nullable floats, and only its first two slots are set here.
    val h = MultiValueHolder(7)
    (h.target as Array<Float?>).apply { this[0] = 2f; this[1] = 4f }
    // Argument 1 swaps left and right while the RTL flip preference is unset. Writing false to it
    // makes argument 1 match argument 0.
    assertEquals(listOf(RectF(4f, 2f, 2f, 2f), RectF(2f, 2f, 4f, 2f)), listOf(0, 1).map { h.resolveInsets(ctx, it) })
    ctx.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", 0).edit()
      .putBoolean("RCTI18nUtil_makeRTLFlipLeftAndRightStyles", false).commit()
    assertEquals(RectF(4f, 2f, 2f, 2f), h.resolveInsets(ctx, 1))
    // Argument 2 yields null.
    assertNull(h.resolveInsets(ctx, 2))
  }

  @Test fun menuCallbacks() {
    val activity = Robolectric.buildActivity(Activity::class.java).get()
    val root = MenuModel(PopupMenu(ctx, View(ctx)).menu)
    val log = mutableListOf<Any>()
    // Logs each menu open and close with its panel id and whether the menu passed is root.
    activity.window.callback = object : Window.Callback by activity {
      override fun onMenuOpened(id: Int, m: Menu) = log.add("o$id${m === root}")
      override fun onPanelClosed(id: Int, m: Menu) { log.add("c$id${m === root}") }
    }
    val d = ActivityDelegate(activity.window)
    val m = h(d)
    m.onCloseMenu(root, true)
    d.panels = arrayOf(null, PanelState(5, root))
    val sub = MenuModel(root, root)
    // Together these closes add three panel-5 close entries, each reporting root, including the
    // submenu's close.
    m.onCloseMenu(sub, false); m.onCloseMenu(root, false); m.onCloseMenu(root, true)
    // Across the open calls that follow, only one open entry (id 108 with root) is logged.
    assertTrue(m.onOpenSubMenu(root))
    d.hasActionBar = true; m.onOpenSubMenu(sub); m.onOpenSubMenu(root)
    d.destroyed = true; m.onOpenSubMenu(root)
    val item = root.add("x")
    val view = ActionMenuView()
    val t = h(view)
    val bar = Toolbar()
    fun select() { log += t.onMenuItemSelected(root, item) }
    // With no click listener, and then with a toolbar that has neither providers nor a listener,
    // selection returns false.
    select(); view.mOnMenuItemClickListener = ToolbarListener(bar); select()
    // Providers are asked in order until one returns true: 1 declines and 2 accepts, so 3 never
    // runs.
    for (i in 1..3) bar.mMenuHostHelper.mMenuProviders.add(MenuProviderEntry { log += i; i > 1 })
    bar.mOnMenuItemClickListener = ToolbarItemClickListener { log += 9; it === item }
    // Once the providers are cleared, the toolbar's item-click listener logs 9 and answers true.
    select(); bar.mMenuHostHelper.mMenuProviders.clear(); select()
    // With no presenter callback set, dismiss logs nothing. Once one is set, dismiss passes root
    // to it.
    t.onDismissMenu(root)
    view.mMenuBuilderCallback = object : MenuPresenterCallback {
      override fun onMenuItemSelected(m: MenuModel, i: MenuItem) = false
      override fun onDismissMenu(m: MenuModel) { log += m }
    }
    t.onDismissMenu(root)
    assertEquals(listOf(*Array(3) { "c5true" }, "o108true", false, false, 1, 2, true, 9, true, root), log)
  }

  @Test fun thumbnails() {
    var asked = ""
    ShadowContentResolver.registerProviderInternal("media", null)
    Shadows.shadowOf(ctx.contentResolver).setCursor(object : BaseCursor() {
      override fun setQuery(u: Uri?, p: Array<String>?, s: String?, a: Array<String>?, o: String?) { asked = "$u ${p!![0]} $s ${a!![0]}" }
    })
    h(ctx.contentResolver).query(Uri.parse("v/42"))
    // The query targets the external video thumbnails URI, asks for _data, filters kind 1, and
    // passes the last path segment 42 as the video id.
    assertEquals("content://media/external/video/thumbnails _data kind = 1 AND video_id = ? 42", asked)
  }

  @Test fun bitmapResult() {
    val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
    val cause = Exception()
    val (r, r2) = List(2) { BitmapResult() }
    h(r).setBitmapResult(bitmap); h(r2).setException(cause)
    // Either setter counts the latch down to 0, and the exception is stored as the cause of the
    // recorded error.
    assertEquals(listOf(bitmap, 0L, cause, 0L), listOf(r.bitmap, r.latch.count, r2.error!!.cause, r2.latch.count))
    for (late in listOf({ h(r).setException(cause) }, { h(r2).setBitmapResult(bitmap) }))
      // A second set, of either kind, throws.
      assertEquals("Result has already been set!", assertThrows(IllegalStateException::class.java) { late() }.message)
  }

  @Test fun handOns() {
    var face: Typeface? = null
    h(TypefaceTarget { face = it }).setTypeface(Typeface.MONOSPACE)
    val i = h(InterpolatorDelegate { it * 2 })
    val layout = StaticLayout.Builder.obtain("ab\ncd\nef", 0, 8, TextPaint(), 500).build()
    val c = object : Component {}
    val deps = Dependencies(Configuration(), Scheduler())
    val made = h(deps).create() as ConfiguredInstance
    val r = h(RangeHolder(RangeHolder.Range(2, 5)))
    // The interpolator doubles 0.25 to 0.5, and a null-returning builder yields null instead of a
    // wrapper.
    assertEquals(listOf(Typeface.MONOSPACE, 0.5f, 0f, 2, c, null, deps.config, 2, 5), listOf(face,
      i.transform(0.25f), i.adjust(3f, 4f), h(LazyLayoutHolder(lazy { TextLayout(layout) })).computeOffset(0, 0, 0, 0, 1, 7),
      (h(DelegateComponentBuilder { c }).build() as WrappedComponent).component, h(DelegateComponentBuilder { null }).build(),
      made.config, r.start, r.end))
    val stamps = mutableListOf<Long>()
    val t = h(object : TimedSource() { override fun update(changed: Boolean) { stamps += timestamp } })
    // With the override active the timestamp is 42. Once it is off, the recorded value is
    // Long.MIN_VALUE + 1.
    TimeOverride.run { active = true; timeMs = 42; t.updateTimestamp(); active = false; t.updateTimestamp() }
    val joined = StringBuilder()
    // Entries join as key=value with the separator between them, and an empty iterator appends
    // nothing.
    h(TextJoiner(", ")).run { appendEntries(joined, mapOf("a" to 1, "b" to 2).entries.iterator()); appendEntries(joined, listOf<Any>().iterator()) }
    assertEquals(listOf(42L, Long.MIN_VALUE + 1, "a=1, b=2"), stamps + "$joined")
  }

  @Test fun constructors() {
    // A set of entries becomes a map keyed by each entry's name.
    assertEquals(mapOf("a" to 1, "b" to 2), MultiValueHolder(setOf(ModuleEntry("a", 1), ModuleEntry("b", 2))).target)
    val b = MapBuilder().apply { entries["k"] = 1 }
    val map = MultiValueHolder(b).target as MutableMap<Any?, Any?>
    b.entries["x"] = 2
    // The map is a snapshot: later builder writes don't show in it, and it rejects writes of its
    // own.
    assertEquals(mapOf("k" to 1), map)
    assertThrows(UnsupportedOperationException::class.java) { map["y"] = 3 }
    // Codes 6, 16 and 22 give targets that print as 0, an empty list, and null.
    assertEquals(listOf("0", "[]", "null"), listOf(6, 16, 22).map { "${MultiValueHolder(it).target}" })
    assertEquals(12, (MultiValueHolder(7).target as Array<*>).count { it == null })
    val factories = (MultiValueHolder(3).target as CompositeInfoFactory).factories
    // Code 3 builds a composite of the generated factory followed by the empty one, in that order.
    assertArrayEquals(arrayOf(GeneratedInfoFactory.INSTANCE, MultiValueHolder.EMPTY_INFO_FACTORY), factories)
  }

  @Test fun defineProperty() {
    val registry = PropertyRegistry()
    val m = h(registry)
    val property = object : PropertyRef { override val name = "p" }
    assertEquals("p", (m.defineProperty(property) as PropertyComponent).name)
    // Defining p registers two converters: a function holder, then a string.
    val (holder, string) = registry.properties["p"]!!.map { it.converter }
    assertEquals(listOf(ConverterKind.FUNCTION_HOLDER, ConverterKind.STRING), listOf(holder.kind, string.kind))
    assertEquals(FunctionProps::class, holder.descriptor.type.arguments[0].type?.classifier)
    val cached = TypeSpec(string, null)
    TypeCache.cache[String::class to false] = cached
    // The cached spec for non-null String is used instead of a new one. Clearing the cache
    // afterwards keeps it from leaking into later tests.
    m.defineProperty(property); TypeCache.cache.clear()
    assertSame(cached, registry.properties["p"]!![1])
  }
}
