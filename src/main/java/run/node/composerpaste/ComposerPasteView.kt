/*
 * Hosts EditText children and takes over the content they receive. The receiver sorts each payload
 * by URI scheme, hands content-scheme items to copyFiles, and returns the remaining payload to the
 * platform. On the copy executor, each URI is copied into the cache directory up to maxBytes. The
 * result is posted back to the view's thread and sent as the onPasteFiles event, with the files
 * copied and a count of failures. The listener is attached when an EditText child is added and
 * cleared when it is removed.
 */
package run.node.composerpaste

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.util.Pair
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener
import androidx.core.view.ViewCompat
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.viewevent.ViewEventDelegate
import expo.modules.kotlin.views.ExpoView
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import unnamed.PasteDefaults
import unnamed.PasteLog

class ComposerPasteView(
  context: Context,
  appContext: AppContext,
) : ExpoView(context, appContext) {
  private val onPasteFiles by ViewEventDelegate<Map<String, Any>>(this, null)

  /**
   * Volatile because copyFile reads it on the executor thread. The default is one below
   * Long.MAX_VALUE, so maxBytes.inc() stays positive.
   */
  @Volatile
  var maxBytes: Long = Long.MAX_VALUE - 1

  // Content URIs are consumed and copied to the cache; everything else is passed on.
  private val receiver = OnReceiveContentListener { _, payload ->
    val platform = payload.compat
    val clip = platform.clip
    // Yields a pair of the part to copy and the part to pass on, and either side may be null.
    val parts: Pair<ContentInfoCompat?, ContentInfoCompat?> = run partition@{
      if (clip.itemCount == 1) {
        val isFile = clip.getItemAt(0).isContentItem
        return@partition Pair.create(if (isFile) payload else null, if (isFile) null else payload)
      }

      val fileItems = ArrayList<ClipData.Item>()
      val textItems = ArrayList<ClipData.Item>()
      // Items with no URI, such as plain text, have a null scheme and land in textItems.
      for (i in 0 until clip.itemCount) {
        val item = clip.getItemAt(i)
        if (item.isContentItem) {
          fileItems.add(item)
        } else {
          textItems.add(item)
        }
      }

      // When one list is empty, the original clip is reused whole rather than rebuilt.
      val split: Pair<ClipData?, ClipData?> =
        when {
          fileItems.isEmpty() -> Pair.create(null, clip)
          textItems.isEmpty() -> Pair.create(clip, null)
          else -> Pair.create(
            ContentInfoCompat.buildClipData(clip.description, fileItems),
            ContentInfoCompat.buildClipData(clip.description, textItems),
          )
        }

      // A side with no items lets the original payload pass through uncut.
      val fileClip = split.first ?: return@partition Pair.create(null, payload)
      val textClip = split.second ?: return@partition Pair.create(payload, null)

      // From API 31 the builder starts from payload; below that, each field is copied from platform by
      // hand.
      val fileBuilder: ContentInfoCompat.BuilderCompat =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          ContentInfoCompat.BuilderCompat31Impl(payload)
        } else {
          ContentInfoCompat.BuilderCompatImpl().apply {
            mClip = platform.clip
            mSource = platform.source
            mFlags = platform.flags
            mLinkUri = platform.linkUri
            mExtras = platform.extras
          }
        }
      // This replaces the full clip copied in above, so fileContent carries only the file items.
      fileBuilder.setClip(fileClip)
      val fileContent = fileBuilder.build()

      val textBuilder: ContentInfoCompat.BuilderCompat =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          ContentInfoCompat.BuilderCompat31Impl(payload)
        } else {
          ContentInfoCompat.BuilderCompatImpl().apply {
            mClip = platform.clip
            mSource = platform.source
            mFlags = platform.flags
            mLinkUri = platform.linkUri
            mExtras = platform.extras
          }
        }
      textBuilder.setClip(textClip)
      Pair.create(fileContent, textBuilder.build())
    }
    // Copying only starts here, and the listener returns without waiting for it.
    parts.first?.let { copyFiles(it) }
    // The platform's default handling inserts whatever is returned, while null means the whole
    // paste was consumed.
    parts.second
  }

  /**
   * Takes the full size the parent offers, without measuring its children.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    setMeasuredDimension(
      MeasureSpec.getSize(widthMeasureSpec),
      MeasureSpec.getSize(heightMeasureSpec),
    )
  }

  /**
   * Left empty, so children are not positioned by this view.
   */
  override fun onLayout(
    changed: Boolean,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
  ) {}

  override fun onViewAdded(child: View) {
    super.onViewAdded(child)
    if (child is EditText) ViewCompat.setOnReceiveContentListener(child, PasteDefaults.mimeTypes, receiver)
  }

  override fun onViewRemoved(child: View) {
    super.onViewRemoved(child)
    // Detaching the listener stops a removed field from routing pastes here.
    if (child is EditText) ViewCompat.setOnReceiveContentListener(child, null, null)
  }

  private fun copyFiles(files: ContentInfoCompat) {
    val clip = files.compat.clip
    // URIs are collected before the executor hop, and items without a URI are skipped.
    val uris = mutableListOf<Uri>()
    for (i in 0 until clip.itemCount) {
      clip.getItemAt(i).uri?.let { uri -> uris.add(uri) }
    }
    // Copying runs on the copy executor, off the calling thread.
    PasteDefaults.copyExecutor.execute { copyPastedFiles(uris, this) }
  }

  /**
   * Returns the cached file's URI and a display name, or null when no stream opens. It throws on
   * read errors or when the file is too large.
   */
  private fun copyFile(uri: Uri): Map<String, String>? {
    val resolver = context.contentResolver
    val mimeType = resolver.getType(uri)
    val extension = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
    val suffix = if (extension != null) ".$extension" else ""
    // Slashes become underscores and the name is trimmed. A blank or missing name becomes
    // pasted-file plus suffix. A name without a dot gets the suffix, so "photo" with image/png
    // becomes "photo.png".
    val name = displayName(resolver, uri)
      ?.replace('/', '_')
      ?.trim()
      ?.ifEmpty { "pasted-file$suffix" }
      ?.let { if ('.' in it || extension == null) it else "$it$suffix" }
      ?: "pasted-file$suffix"
    // The random name keeps concurrent pastes apart, and the display name is returned separately.
    val output = File(context.cacheDir, "node-paste-${UUID.randomUUID()}$suffix")
    val input = resolver.openInputStream(uri) ?: run {
      PasteLog.warn("The pasted file cannot be read.")
      return null
    }
    try {
      // At most maxBytes + 1 bytes are written, e.g. 11 for a limit of 10; that extra byte marks a
      // file past the limit, which fails.
      input.use { output.outputStream().use { sink -> input.copyAtMost(sink, maxBytes.inc()) } }
      check(output.length() <= maxBytes) { "The pasted file is larger than maxBytes." }
    } catch (error: Exception) {
      // The partial copy is removed before rethrowing, and copyPastedFiles then counts the URI as
      // failed.
      output.delete()
      throw error
    }
    return mapOf("uri" to Uri.fromFile(output).toString(), "name" to name)
  }

  private fun displayName(resolver: ContentResolver, uri: Uri): String? =
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
      if (cursor.moveToFirst()) cursor.getString(0) else null
    }

  /**
   * Each read asks for no more than the remaining allowance, so the output never exceeds maxBytes.
   * It stops early at end of stream.
   */
  private fun InputStream.copyAtMost(output: OutputStream, maxBytes: Long) {
    var copied = 0L
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    while (copied < maxBytes) {
      val read = read(buffer, 0, minOf(buffer.size.toLong(), maxBytes - copied).toInt())
      if (read < 0) break
      output.write(buffer, 0, read)
      copied += read
    }
  }

  private val ClipData.Item.isContentItem: Boolean
    get() = uri?.scheme == ContentResolver.SCHEME_CONTENT

  private companion object {
    /**
     * runCatching turns each failure into null so the other URIs still copy. Three URIs with one
     * too large give two files and failed = 1.
     */
    private fun copyPastedFiles(uris: List<Uri>, view: ComposerPasteView) {
      val files =
        uris.mapNotNull { uri -> runCatching { view.copyFile(uri) }.getOrNull() }
      // Posting emits the event on the view's thread instead of the executor.
      view.post {
        view.onPasteFiles(
          mapOf(
            "files" to files,
            "failed" to uris.size - files.size,
          ),
        )
      }
    }
  }
}
