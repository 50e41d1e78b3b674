/*
 * Checks the quick-actions module end to end through JsHost. setItems publishes dynamic shortcuts,
 * and quick-action intents given to the activity reach JavaScript as onQuickAction events. quick
 * builds such an intent with an id extra and optional flags.
 */
package unnamed

import android.content.Intent
import android.content.pm.ShortcutManager
import expo.modules.kotlin.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import run.zyeta.node.MainActivity

@RunWith(RobolectricTestRunner::class)
class QuickActionsModuleTest {
  private val js = JsHost()
  private fun quick(id: String, flags: Int = 0) =
    Intent("run.zyeta.node.QUICK_ACTION").putExtra("run.zyeta.node.QUICK_ACTION_ID", id).addFlags(flags)

  @Test fun setItemsPublishesUpToTheLimitInOrder() {
    val manager = js.app.getSystemService(ShortcutManager::class.java)!!
    // With a limit of 4, only the first four of the six items are published, ranked in list order.
    shadowOf(manager).setMaxShortcutCountPerActivity(4)
    val items = listOf("routines", "search", "other", null, "search", "search")
      .mapIndexed { i, icon -> mapOf("id" to "a$i", "title" to "T$i") + (icon?.let { mapOf("icon" to it) } ?: mapOf()) }
    assertEquals(true, js.call("NodeQuickActions", "setItems", items))
    val shown = manager.dynamicShortcuts.sortedBy { it.rank }.map {
      listOf(it.id, it.shortLabel, it.longLabel, it.rank, js.app.resources.getResourceEntryName(it.icon!!.resId),
        it.intent!!.action, it.intent!!.getStringExtra("run.zyeta.node.QUICK_ACTION_ID"), it.intent!!.flags, it.intent!!.component!!.className)
    }
    // Each shortcut intent reopens the existing main activity through single-top plus clear-top.
    val top = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
    val main = MainActivity::class.java.name
    assertEquals(listOf(
      listOf("a0", "T0", "T0", 0, "node_quick_action_routines", "run.zyeta.node.QUICK_ACTION", "a0", top, main),
      listOf("a1", "T1", "T1", 1, "node_quick_action_search", "run.zyeta.node.QUICK_ACTION", "a1", top, main),
      listOf("a2", "T2", "T2", 2, "node_quick_action_agent", "run.zyeta.node.QUICK_ACTION", "a2", top, main),
      listOf("a3", "T3", "T3", 3, "node_quick_action_agent", "run.zyeta.node.QUICK_ACTION", "a3", top, main),
    ), shown)
    assertNotNull(js.app.getDrawable(run.zyeta.node.R.drawable.node_quick_action_search))
    var noContext: Result<Any?>? = null
    // Without an Android context, setItems reports false instead of publishing.
    AppContext(null, listOf(QuickActionsModule::class.java)).call("NodeQuickActions", "setItems", listOf(items)) { noContext = it }
    assertEquals(false, noContext!!.getOrThrow())
  }

  @Test fun quickActionIntentReachesJavaScriptOnce() {
    js.ctx.addListener("NodeQuickActions", "onQuickAction")
    val intent = quick("search")
    js.activity.newIntent(intent)
    // Pausing and resuming after the intent must not deliver it again, so exactly one event is
    // expected.
    js.activity.pause().resume()
    assertEquals(listOf("NodeQuickActions.onQuickAction {id=search}"), js.events)
    // The id extra is removed once it is delivered, so later lifecycle passes find nothing to
    // send.
    assertEquals(false, intent.hasExtra("run.zyeta.node.QUICK_ACTION_ID"))
  }

  @Test fun pendingIdWaitsForTheFirstListenerAndHistoryLaunchesAreIgnored() {
    js.activity.get().intent = quick("launch")
    // While no listener exists, only the newest pending id is held back.
    js.activity.pause().resume()
    js.activity.newIntent(quick("newest"))
    // Launches from history are ignored, so they don't replace the pending id.
    js.activity.newIntent(quick("history", Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY))
    assertEquals(listOf<String>(), js.events)
    js.ctx.addListener("NodeQuickActions", "onQuickAction")
    // Adding the first listener flushes the single pending id.
    assertEquals(listOf("NodeQuickActions.onQuickAction {id=newest}"), js.events)
    js.ctx.removeListener("NodeQuickActions", "onQuickAction")
    js.activity.newIntent(quick("history", Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY))
    js.ctx.addListener("NodeQuickActions", "onQuickAction")
    // After the listener is removed and re-added, the history launch still sends nothing, and
    // "newest" is not sent again.
    assertEquals(1, js.events.size)
  }
}
