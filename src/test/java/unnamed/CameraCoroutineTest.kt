/*
 * Runs CameraCoroutine, which picks its body by an integer kind, against small holder objects
 * under Robolectric with native graphics. go builds one with its data and kind and invokes it with
 * an input, usually an unconfined scope, so most bodies finish before go returns, and the
 * assertions then read back what each body changed. Picture saving is checked through
 * PicturePromise results, and camera graph start through a Graph fixture of surfaces, session,
 * tracker and surface manager.
 */
package unnamed

import android.graphics.*
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactMarker
import expo.modules.camera.PictureOptions
import expo.modules.kotlin.exception.CodedException
import expo.modules.splashscreen.SplashScreenOptions
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import unnamed.GraphLifecycle.*
import java.io.*
import java.lang.ref.WeakReference
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraCoroutineTest {
  private val ctx = RuntimeEnvironment.getApplication()
  private val scope = CoroutineScope(Dispatchers.Unconfined)
  /**
   * A continuation that ignores its result, passed both as the completion and as the caller's
   * continuation.
   */
  private val done = object : SuspendContinuation { override val context = EmptyCoroutineContext; override fun resumeWith(result: Result<Any?>) = Unit }

  /**
   * input defaults to scope; some kinds are given Unit instead.
   */
  private fun go(kind: Int, data: Any?, input: Any? = scope) = CameraCoroutine(data, done, kind).invoke(input, done)
  /**
   * True when any log line under tag contains msg.
   */
  private fun logged(tag: String, msg: String) = ShadowLog.getLogsForTag(tag).any { msg in it.msg }
  /**
   * Runs block, requires an IllegalStateException and returns its message for comparison.
   */
  private fun fails(block: () -> Unit) = assertThrows(IllegalStateException::class.java, block).message

  @Test fun simpleBodies() {
    // log collects a mark from each body that runs its callback, in call order.
    val log = mutableListOf<Any?>(); val flag = FlagTarget().also { go(0, it) }
    // A null callback must be tolerated and adds nothing to log.
    go(1, RecordingHolder { log += 1 }); go(1, RecordingHolder(null))
    go(2, ScreenFlashOwner { log += 2 }); go(2, ScreenFlashOwner(null))
    go(3, CloseableTarget { log += 3 })
    val jobs = JobHolder().apply { current = 6; go(6, this, Unit) }
    val view = OverlayView(ctx).also { go(9, it) }
    // Kind 11 hands the config itself to its callback, so config appears in log.
    val config = SessionConfigData({ log += it }, SessionConfigData.CaptureConfig(listOf()), listOf()).also { go(11, it) }
    go(12, ActionHolder { log += 12 })
    go(13, SplashScreenOptions(250))
    // The executor lambda runs the task at once, so 14 is logged before go returns.
    go(14, ScheduledTask({ it.run() }, { log += 14 }), Unit)
    // Kind 15 calls back only for an active state, so true is logged and false is not.
    for (on in listOf(true, false)) go(15, ActiveState(MutableStateFlow(on)) { log += on })
    go(16, PendingAction { log += 16 })
    // Kinds 18 and 42 both invoke the held action.
    go(18, CallbackHolder(InvokableAction { log += 18 })); go(42, CallbackHolder(InvokableAction { log += 42 }))
    assertEquals(listOf(1, 2, 3, config, 12, 14, true, 16, 18, 42), log)
    // Kind 0 set the flag, kind 6 cleared the current job, kind 9 hid the view and kind 13 stored
    // the 250 duration.
    assertTrue(flag.isSet && jobs.current == null && view.visibility == View.GONE && SplashScreenState.duration == 250L)
    val source = ByteSource(byteArrayOf(1, 2).inputStream())
    // The first read returns both bytes, and the drained source then yields null.
    assertArrayEquals(byteArrayOf(1, 2), go(4, source) as ByteArray); assertNull(go(4, source))
    // For each widget type, kind 5 returns the classifier it stored on the holder.
    for (type in TextWidgetType.values()) TextClassifierHolder(ctx, type).let { assertSame(go(5, it)!!, it.classifier) }
  }

  @Test fun reaperLogsFailures() {
    val db = mutableListOf<Any?>("old", "new")
    // The launcher reports new, and policy gets every entry plus the launched one and returns the
    // entries to drop from db.
    fun task(policy: (List<Any?>, Any?) -> List<Any?>) = go(7, ReaperTask(0, db, ctx.cacheDir, { UpdateLauncher { "new" } }, policy, ErrorLogger("U")))
    // The policy drops old, so only new stays.
    task { all, launched -> all - launched }
    assertEquals(listOf("new"), db)
    // An ordinary exception is logged under U and swallowed.
    task { _, _ -> error("") }
    assertTrue(logged("U", "Could not run Reaper."))
    // CancellationException is rethrown rather than logged, so cancellation still propagates.
    assertThrows(CancellationException::class.java) { task { _, _ -> throw CancellationException() } }
  }

  @Test fun overlayHides() {
    val parent = FrameLayout(ctx); val view = OverlayView(ctx); val marker = Any()
    // Runs once without and once with fade. The overlay is marked hidden at once, but with fade
    // the view stays attached until the posted work runs.
    for (fade in listOf(false, true)) {
      parent.addView(view); ReactMarker.listeners += marker
      val overlay = OverlayController(WeakReference(view), OverlayOptions(fade), marker, true).also { go(8, it) }
      assertEquals(listOf(false, fade, fade), listOf(overlay.visible, overlay.viewRef != null, parent.childCount == 1))
      // The fade lasts 300 ms.
      if (fade) assertEquals(300L, view.animate().duration)
      shadowOf(ctx.mainLooper).runToEndOfTasks()
      // After the looper runs, the view is removed, the reference is dropped and the marker
      // listener is unregistered.
      assertTrue(parent.childCount == 0 && overlay.viewRef == null && marker !in ReactMarker.listeners)
    }
    // With null options and a false last argument, kind 8 leaves the view attached.
    parent.addView(view); go(8, OverlayController(WeakReference(view), null, marker, false)); assertEquals(1, parent.childCount)
  }

  /**
   * A JPEG whose left half is red and whose right half keeps the bitmap's default pixels, so any
   * mirroring shows as the red side moving.
   */
  private fun jpeg(width: Int = 4, height: Int = 2) = ByteArrayOutputStream().also {
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { for (x in 0 until width / 2) for (y in 0 until height) setPixel(x, y, Color.RED) }
      .compress(Bitmap.CompressFormat.JPEG, 90, it)
  }.toByteArray()
  /**
   * Runs kind 10 right away and returns the promise for inspection.
   */
  private fun save(data: ByteArray, options: PictureOptions, dir: File = ctx.cacheDir, mirror: Boolean = false, listener: PictureListener? = null) =
    PicturePromise().also { go(10, PictureSavingTask(data, options, dir, it, mirror, listener)) }
  private fun PicturePromise.bundle() = result.getCompleted() as Bundle
  private fun PicturePromise.error() = result.getCompletionExceptionOrNull() as CodedException
  private fun Bundle.file() = File(Uri.parse(getString("uri")).path!!)
  /**
   * Decodes the base64 picture back into a bitmap.
   */
  private fun Bundle.picture() = Base64.decode(getString("base64"), 0).let { BitmapFactory.decodeByteArray(it, 0, it.size) }

  @Test fun skippedProcessing() {
    val data = jpeg()
    // skipProcessing saves the bytes unchanged yet still reports 4 by 2 and the base64 of the
    // original data.
    val saved = save(data, PictureOptions(skipProcessing = true, base64 = true, exif = true)).bundle()
    assertArrayEquals(data, saved.file().readBytes())
    assertEquals(listOf(4, 2, Base64.encodeToString(data, Base64.NO_WRAP)), listOf(saved.getInt("width"), saved.getInt("height"), saved.getString("base64")))
  }

  @Test fun processedPicture() {
    // Orientation 6 with mirror is reported as 5, the size is swapped to 2 by 4, and the base64
    // picture is 2 wide.
    val saved = save(jpeg(), PictureOptions(exif = true, base64 = true, additionalExif = mapOf("Orientation" to 6, "Make" to "N")), mirror = true).bundle()
    assertEquals(listOf("5", "jpg", 2, 4), listOf(saved.getBundle("exif")!!.getString("Orientation"), saved.getString("format"), saved.getInt("width"), saved.getInt("height")))
    assertEquals(2, saved.picture().width)
    // Extra EXIF tags are written into the saved file.
    assertEquals("N", ExifData(saved.file().path).getAttribute("Make"))
    // With orientation 4 the red half stays on the left, so the picture is not mirrored left to
    // right.
    save(jpeg(32, 16), PictureOptions(base64 = true, additionalExif = mapOf("Orientation" to 4))).bundle().picture().run { assertTrue(Color.red(getPixel(2, 8)) > 200 && Color.red(getPixel(29, 8)) < 50) }
    val sent = mutableListOf<Bundle>()
    // fastMode with an id reports through the listener instead of completing the promise.
    assertFalse(save(jpeg(), PictureOptions(fastMode = true, id = 7), listener = { sent += it }).result.isCompleted)
    assertTrue(sent.single().getInt("id") == 7 && sent.single().getBundle("data")!!.file().exists())
    // fastMode without an id throws IllegalStateException.
    fails { save(jpeg(), PictureOptions(fastMode = true)) }
  }

  @Test fun pictureFailures() {
    val sizes = mutableListOf<Int>(); val oom = PicturePromise()
    // decodeBitmap always throws OutOfMemoryError, to drive the downsampling retries.
    go(10, object : PictureSavingTask(jpeg(), PictureOptions(maxDownsampling = 4), ctx.cacheDir, oom) {
      override fun decodeBitmap(d: ByteArray, o: Int, p: PictureOptions, b: BitmapFactory.Options): Bitmap {
        sizes += b.inSampleSize; throw OutOfMemoryError()
      }
    })
    // Each retry doubles inSampleSize, from 1 up to maxDownsampling 4, and then the promise fails
    // with the out-of-memory code.
    assertEquals(listOf(1, 2, 4), sizes); assertEquals("ERR_CAMERA_OUT_OF_MEMORY", oom.error().code)
    // Bytes that are not an image fail with PictureCodedException.
    assertTrue(save("x".toByteArray(), PictureOptions()).error() is PictureCodedException)
    // No directory can exist under /dev/null, so writing fails with the generic I/O message.
    assertEquals("An unknown I/O exception has occurred.", save(jpeg(), PictureOptions(), File("/dev/null/d")).error().message)
  }

  /**
   * Builds one camera graph setup: two surfaces with extra optionally closed, a tracker in a
   * chosen lifecycle state, a surface manager on the test scope, and a session whose listener
   * records state changes into seen.
   */
  private inner class Graph(valid: Boolean = true, shut: Boolean = false, state: GraphLifecycle = STARTED) {
    val seen = mutableListOf<Any?>()
    val capture = SurfaceEntry(); val extra = SurfaceEntry().apply { closed = shut }; val all = listOf(capture, extra)
    val tracker = GraphStateTracker(state); val manager = SurfaceManager(SurfaceManager.Threads(scope))
    val config = SessionConfigData({ seen += it }, SessionConfigData.CaptureConfig(listOf(capture)), all)
    val session = CameraGraphSession(GraphStateListener(listOf(GraphStateSubscriber("k") { k, s -> seen += k to s })), GraphController())
    /**
     * Only extra has a stream handle, and valid decides whether the session config passes
     * validation.
     */
    val setup = UseCaseCameraSetup(GraphHolder(session, tracker, lazyOf(mapOf(extra to StreamHandle()))),
      lazyOf(SessionConfigResult(lazyOf(ValidationResult(valid)), lazyOf(config), lazyOf(all))), lazyOf(manager))
  }

  @Test fun graphStart() = Graph().run {
    go(17, setup)
    // Starting from STARTED the tracker passes through CLOSING and CLOSED, and then subscriber k
    // sees STARTING.
    assertEquals(listOf(CLOSING, CLOSED, "k" to GraphState.STARTING), tracker.updates + seen)
    // The new session is recorded in both tracker and holder, and its controller is started.
    assertTrue(session === tracker.graph && session === setup.graphHolder.graphRef.current && session.controller.started)
    // Surface setup completed with true and all surfaces are active.
    assertEquals(listOf(true, GraphState.STARTING, all, 0), listOf(manager.setupJob!!.deferred.getCompleted(),
      session.stateListener.stateFlow.flow.value, manager.activeSurfaces, extra.useCount))
    // A second start hits the once-only surface setup check.
    assertEquals("Surfaces should only be set up once!", fails { go(17, setup) })
  }

  @Test fun graphStartBranches() {
    // A closed setup does nothing at all.
    Graph().apply { setup.closed.applyFlag(true); go(17, setup); assertTrue(tracker.updates.isEmpty() && !session.controller.started) }
    // A closed session still sends two tracker updates but is never started.
    Graph().apply { session.closed.applyFlag(true); go(17, setup); assertTrue(tracker.updates.size == 2 && !session.controller.started) }
    // When already CLOSED there are no updates, yet the session is still recorded.
    Graph(state = CLOSED).apply { go(17, setup); assertTrue(tracker.updates.isEmpty() && session === tracker.graph) }
    // Setting surfaces up after the manager has a stop job throws.
    Graph().apply { manager.stopJob = 1; assertEquals("Surfaces being setup after stopped!", fails { go(17, setup) }) }
    // A closed extra surface skips surface setup and reports the config through its callback,
    // leaving capture unused.
    Graph(shut = true).apply { go(17, setup); assertTrue(manager.setupJob == null && config == seen.last() && capture.useCount == 0) }
    // An invalid config still starts the controller but sets no surfaces up.
    Graph(valid = false).apply { go(17, setup); assertTrue(session.controller.started && manager.setupJob == null) }
    // The invalid case is logged under CXCP.
    assertTrue(logged("CXCP", "conflicting configurations"))
  }
}
