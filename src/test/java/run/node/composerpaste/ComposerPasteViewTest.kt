/*
 * Exercises ComposerPasteView under Robolectric. A small content provider and registered input
 * streams serve the pasted files. Each paste goes through an EditText's receive-content path, and
 * the test waits for the copy executor and the main looper before it reads the one event the view
 * sent. The event lists the files copied into the cache, with their names, and counts the
 * failures, while plain text stays in the EditText.
 */
package run.node.composerpaste

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.view.ContentInfo
import android.view.View
import android.widget.EditText
import androidx.core.view.ContentInfoCompat
import expo.modules.kotlin.AppContext
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PasteDefaults

/**
 * Answers type and display-name queries for URIs keyed by their last path segment; any other name
 * gets neither.
 */
class PasteProvider : ContentProvider() {
  /**
   * long has a name with spaces and a slash and a PNG type; short has no name, so the view has to
   * fall back to a default name.
   */
  private val files = mapOf<String, Pair<String?, String>>("long" to Pair(" my/pic ", "image/png"), "short" to Pair(null, "application/pdf"))
  override fun onCreate() = true
  override fun getType(uri: Uri) = files[uri.lastPathSegment]?.second
  /**
   * Returns one row holding the name when one is known, otherwise an empty cursor, whatever
   * projection was asked for.
   */
  override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
    MatrixCursor(p).apply { files[uri.lastPathSegment]?.first?.let { addRow(arrayOf(it)) } }
  // openFile is left out, so a URI without a registered stream cannot be opened.
  override fun insert(uri: Uri, v: ContentValues?) = null
  override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
  override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ComposerPasteViewTest {
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val events = mutableListOf<Any?>()
  /**
   * Collects every event body the view sends, so paste can require that exactly one was sent.
   */
  private val view = ComposerPasteView(activity, AppContext(null, emptyList()).apply { eventSink = { _, _, body -> events += body } })
  private val edit = EditText(activity)

  init {
    Robolectric.setupContentProvider(PasteProvider::class.java, "paste")
    for (name in listOf("long", "short")) {
      // The resolver serves these bytes when the URI is opened: 20 bytes counting 0 to 19 for long
      // and 3 for short, while missing gets no stream.
      shadowOf(activity.contentResolver).registerInputStreamSupplier(Uri.parse("content://paste/$name")) {
        ByteArray(if (name == "long") 20 else 3) { it.toByte() }.inputStream()
      }
    }
    activity.setContentView(view)
    // Adding edit as a child is what lets it accept pasted content; the last test shows that
    // removing it clears this.
    view.addView(edit)
  }

  /**
   * Builds a clipboard clip from the items, feeds it to the edit, then waits for the copy and for
   * the event it produces.
   */
  private fun paste(vararg items: ClipData.Item): Any? {
    val clip = ContentInfoCompat.buildClipData(ClipDescription("c", arrayOf("image/png", "text/plain")), items.toList())
    edit.performReceiveContent(ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD).build())
    // Queues an empty task behind the copy work, and get blocks until the executor reaches it.
    PasteDefaults.copyExecutor.submit {}.get()
    // Runs the main-thread work that was posted, which is where the event is sent.
    shadowOf(activity.mainLooper).idle()
    // single fails the test if the paste sent no event or more than one.
    return events.single()
  }

  private fun item(name: String) = ClipData.Item(Uri.parse("content://paste/$name"))
  /**
   * Finds copies in the cache dir by their name prefix, so a test can check that failed copies
   * leave nothing behind.
   */
  private fun pasted() = activity.cacheDir.listFiles()!!.filter { it.name.startsWith("node-paste-") }

  @Test
  fun pasteCopiesFilesAndPassesTextOn() {
    // This equals long's 20 bytes, so a file exactly at maxBytes is still accepted.
    view.maxBytes = 20
    val event = paste(item("long"), ClipData.Item("hi"), item("short")) as Map<*, *>
    val files = event["files"] as List<*>
    // The name is trimmed, its slash becomes an underscore and the extension comes from the MIME
    // type; short has no name and gets pasted-file.pdf.
    assertEquals(listOf("my_pic.png", "pasted-file.pdf"), files.map { (it as Map<*, *>)["name"] })
    val copied = files.map { File(Uri.parse((it as Map<*, *>)["uri"] as String).path!!) }
    // The copied sizes match the registered streams, 20 and 3 bytes.
    assertEquals(listOf(20, 3), copied.map { it.readBytes().size })
    // The content is byte for byte the stream's 0 to 19 sequence.
    assertEquals(ByteArray(20) { it.toByte() }.toList(), copied[0].readBytes().toList())
    assertEquals(0, event["failed"])
    // The text item is not a file, so it is left for the EditText to insert.
    assertEquals("hi", edit.text.toString())
  }

  @Test
  fun unreadableFileFailsAndViewRules() {
    // One byte under long's 20, so long is over the limit.
    view.maxBytes = 19
    // A file past maxBytes fails like one that can't be opened, and leaves no copy.
    assertEquals(mapOf("files" to emptyList<Any>(), "failed" to 2), paste(item("missing"), item("long")))
    // Neither failure leaves a node-paste- file in the cache.
    assertEquals(emptyList<File>(), pasted())
    // Width is AT_MOST 30 and height EXACTLY 40; the view takes the full 30 and the exact 40.
    view.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
    assertEquals(listOf(30, 40), listOf(view.measuredWidth, view.measuredHeight))
    view.removeView(edit)
    // Removing the edit from the view clears the MIME types the edit accepts.
    assertNull(edit.receiveContentMimeTypes)
  }
}
