/*
 * Drives the app under Robolectric from a script of JSON actions, one per line, and prints one
 * line for each result, error or module event. main puts the optional script path in a system
 * property and runs the test through JUnitCore. run installs the event sink, the file provider and
 * a shortcut limit, then hands each line to act and idles the main looper after every action, so
 * posted work finishes before the next line. act maps the "do" field to Expo calls, intents,
 * broadcasts, files, pushes and pastes. The events counter is shared by the sink and paste, which
 * waits for it to rise.
 */
package run.zyeta.node.example

import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ShortcutManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.OpenableColumns
import android.widget.EditText
import androidx.core.view.ContentInfoCompat
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import kotlin.system.exitProcess
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import run.node.composerpaste.ComposerPasteView
import run.zyeta.node.MainActivity
import run.zyeta.node.MainApplication
import run.zyeta.node.notifications.NodeMessagingService

// Plays Expo, JavaScript and Android for the app under Robolectric: one JSON action a line in, one line a result, error or event out.
@RunWith(RobolectricTestRunner::class)
class Host {
  companion object {
    @JvmStatic fun main(args: Array<String>) {
      // JUnitCore makes the Host instance itself, so the script path cannot reach run as an
      // argument and travels by system property instead.
      args.firstOrNull()?.let { System.setProperty("host.actions", it) }
      val result = JUnitCore.runClasses(Host::class.java)
      // Exit status is 1 when the test fails, for example on a malformed script line, since only
      // the work inside act is caught per action.
      result.failures.forEach { System.err.println(it.trace) }
      exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    /**
     * Wrapping the value in a one-element array lets JSONArray serialise anything, strings and
     * null included, and the brackets are then cut off; json("hi") gives "hi" with its quotes, and
     * json(null) gives null.
     */
    fun json(v: Any?) = JSONArray(listOf(v)).toString().let { it.substring(1, it.length - 1) }

    /**
     * Turns org.json trees into plain Kotlin maps and lists, with JSONObject.NULL becoming null,
     * so module calls and push data get ordinary values.
     */
    fun js(v: Any?): Any? = when (v) {
      is JSONObject -> v.keys().asSequence().associateWith { js(v.get(it)) }
      is JSONArray -> (0 until v.length()).map { js(v.get(it)) }
      JSONObject.NULL -> null
      else -> v
    }
  }

  /**
   * The activity is created and resumed when Host is built; by then MainApplication.onCreate has
   * made the app context that the next lines read.
   */
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  private val ctx = app.appContext
  private var events = 0

  /**
   * Runs every task now queued on the main looper.
   */
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  @Test fun run() {
    // Each event bumps the counter that paste watches, then prints with its source and event name.
    ctx.eventSink = { source, event, body -> events++; println("event $source.$event ${json(body)}") }
    // Registered under the same authority as the content URIs that paste builds.
    Robolectric.setupContentProvider(Files::class.java, "run.zyeta.node.example")
    // A phone's usual per-activity shortcut limit.
    shadowOf(app.getSystemService(ShortcutManager::class.java)).setMaxShortcutCountPerActivity(4)
    // Without the property, the script is read from example/actions.jsonl.
    File(System.getProperty("host.actions") ?: "example/actions.jsonl").forEachLine { line ->
      if (line.isBlank()) return@forEachLine
      val a = JSONObject(line)
      val what = a.getString("do")
      // A failing action prints an error line and the script goes on; parsing the line and reading
      // "do" happen outside the try.
      try { act(what, a) } catch (e: Exception) { println("error $what $e") }
      idle()
    }
  }

  private fun act(what: String, a: JSONObject) {
    val module = a.optString("module")
    when (what) {
      "call" -> {
        val fn = a.getString("fn")
        // Missing args become an empty list, and js of an array is always a List, so the cast
        // holds; the callback may run later, when the looper idles.
        ctx.call(module, fn, js(a.optJSONArray("args") ?: JSONArray()) as List<*>) { r ->
          println(r.fold({ "result $module.$fn ${json(it)}" }, { "error $module.$fn $it" }))
        }
      }
      "listen" -> ctx.addListener(module, a.getString("event")).also { println("ok listen $module") }
      "unlisten" -> ctx.removeListener(module, a.getString("event")).also { println("ok unlisten $module") }
      "intent" -> {
        // Flags default to 0, and every extra is put as a string.
        val intent = Intent(a.getString("action")).addFlags(a.optInt("flags"))
        a.optJSONObject("extras")?.let { e -> e.keys().forEach { intent.putExtra(it, e.getString(it)) } }
        // newIntent reaches MainActivity.onNewIntent, which passes the intent on to the app
        // context.
        activity.newIntent(intent)
        println("ok intent ${intent.action}")
      }
      "broadcast" -> app.sendBroadcast(Intent(a.getString("action"))).also { idle(); println("ok broadcast") }
      "file" -> File(app.filesDir, a.getString("name")).writeText(a.get("text").toString()).also { println("ok file") }
      "push" -> push(a)
      "paste" -> paste(a)
      "shortcuts" -> println("shortcuts " + json(app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.sortedBy { it.rank }.map {
        mapOf("id" to it.id, "label" to it.shortLabel, "rank" to it.rank, "icon" to app.resources.getResourceEntryName(it.icon!!.resId))
      }))
      // The module's plain fields and the app's registered receivers, which JavaScript cannot read.
      "inspect" -> println("state $module " + json(ctx.modules[module]!!.javaClass.declaredFields
        .associate { f -> f.name to f.apply { isAccessible = true }.get(ctx.modules[module]) }
        .filterValues { it is Boolean || it is Number || it is String } + ("receivers" to shadowOf(app).registeredReceivers.size)))
      "destroy" -> ctx.destroy().also { println("ok destroy") }
      else -> println("error $what unknown action")
    }
  }

  private fun push(a: JSONObject) {
    val manager = app.getSystemService(NotificationManager::class.java)!!
    // The notifications already showing, so that only the ones this push adds are reported.
    val before = manager.activeNotifications.map { it.notification }
    val ids = a.optJSONObject("ids") ?: JSONObject()
    // The "ids" strings become the message bundle that RemoteMessage reads.
    val bundle = Bundle().apply { ids.keys().forEach { putString(it, ids.getString(it)) } }
    // Push data must be a flat object whose values are strings.
    val data = js(a.getJSONObject("data")) as Map<String, String>
    // A fresh service instance handles each push.
    Robolectric.setupService(NodeMessagingService::class.java).onMessageReceived(RemoteMessage(data, bundle, a.optLong("sentTime")))
    val posted = manager.activeNotifications.filter { it.notification !in before }
    for (s in posted) {
      val n = s.notification
      // The tag is reported as the id, and the sound comes from the notification's channel, not
      // from the notification.
      println("notification " + json(mapOf("id" to s.tag, "title" to n.extras.getCharSequence("android.title")?.toString(),
        "text" to n.extras.getCharSequence("android.text")?.toString(), "subtitle" to n.extras.getCharSequence("android.subText")?.toString(),
        "channel" to n.channelId, "sound" to manager.getNotificationChannel(n.channelId)?.sound?.toString(), "body" to n.extras.getString("body"))))
    }
    if (posted.isEmpty()) println("notification none")
  }

  private fun paste(a: JSONObject) {
    // maxBytes comes from the action and is required.
    val view = ComposerPasteView(activity.get(), ctx).apply { maxBytes = a.getLong("maxBytes") }
    val edit = EditText(activity.get())
    // The EditText sits inside the paste view, which becomes the activity's whole content.
    activity.get().setContentView(view)
    view.addView(edit)
    val items = a.getJSONArray("items")
    val clipItems = (0 until items.length()).map { i ->
      val item = items.getJSONObject(i)
      // An item without "type" is plain text; one with a type becomes a content URI numbered by
      // its index and is stored in Files.items under that number.
      if (!item.has("type")) ClipData.Item(item.getString("text"))
      else ClipData.Item(Uri.parse("content://run.zyeta.node.example/$i").also { uri ->
        Files.items["$i"] = item
        // Robolectric's resolver reads content streams from its own registry, not from the provider.
        // An item with no text stands for a file the provider can't open.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) {
          // Each open gets a new stream over the item's text.
          if (item.has("text")) item.getString("text").byteInputStream() else throw java.io.FileNotFoundException(uri.toString())
        }
      })
    }
    // The clip advertises every MIME type.
    val clip = ContentInfoCompat.buildClipData(ClipDescription("paste", arrayOf("*/*")), clipItems)
    app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(clip)
    // Taken before the paste, so the wait below stops only at an event the paste caused.
    val seen = events
    // Pastes as the context menu's paste item would.
    edit.onTextContextMenuItem(android.R.id.paste)
    // The files are copied off the main thread; their event comes back through the view's post queue.
    for (i in 0 until 500) { idle(); if (events > seen) break; Thread.sleep(10) }
    println("text ${json(edit.text.toString())}")
  }

  /**
   * Answers type and display-name queries for pasted items, looked up by the URI's last path
   * segment; writes change nothing.
   */
  class Files : ContentProvider() {
    companion object { val items = HashMap<String, JSONObject>() }

    /**
     * Throws for a URI whose item was never registered.
     */
    private fun item(uri: Uri) = items[uri.lastPathSegment]!!
    override fun onCreate() = true
    override fun getType(uri: Uri): String = item(uri).getString("type")
    /**
     * One row holding the item's "name", or optString's default when it has none.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
      MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(item(uri).optString("name"))) }
    /**
     * Inserts return no URI, and deletes and updates report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
  }
}
