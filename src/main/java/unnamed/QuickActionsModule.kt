/*
 * Publishes launcher shortcuts from a supplied item list and reports, through the onQuickAction
 * event, which shortcut opened the app. Each shortcut intent carries an action id extra. Intents
 * from the new-intent and foreground callbacks are read under lock, and while no listener is
 * observing, the id waits in pendingActionId until OnStartObserving delivers it.
 */
package unnamed

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import run.node.quickactions.QuickActionItem
import run.zyeta.node.R

private const val ACTION_QUICK_ACTION = "run.zyeta.node.QUICK_ACTION"
private const val EXTRA_ACTION_ID = "run.zyeta.node.QUICK_ACTION_ID"

class QuickActionsModule : Module() {
  private val lock = Any()
  private var observing = false
  private var pendingActionId: String? = null

  override fun definition() = ModuleDefinition {
    Name("NodeQuickActions")

    Events("onQuickAction")

    AsyncFunction("setItems") { raw: List<QuickActionItem> ->
      updateDynamicShortcuts(raw)
    }

    OnStartObserving {
      // Marking observing and taking the pending id in one locked step means an id arriving at the
      // same moment is delivered either here or by handleQuickActionIntent, never by both.
      val actionId = synchronized(lock) {
        observing = true
        pendingActionId.also { pendingActionId = null }
      } ?: return@OnStartObserving

      sendEvent("onQuickAction", mapOf("id" to actionId))
    }

    OnStopObserving {
      synchronized(lock) {
        observing = false
      }
    }

    OnActivityEntersForeground {
      handleQuickActionIntent((appContext.currentActivity ?: appContext.reactContext?.currentActivity)?.intent)
    }

    OnNewIntent { intent: Intent ->
      handleQuickActionIntent(intent)
    }
  }

  private fun updateDynamicShortcuts(raw: List<QuickActionItem>): Boolean {
    // ShortcutManager exists from API 25; on older devices, or when the context, service or launch
    // component is missing, the function returns false.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
      return false
    }

    val rc = appContext.reactContext ?: return false
    val shortcutManager = rc.getSystemService(ShortcutManager::class.java) ?: return false
    val launchIntent = rc.packageManager.getLaunchIntentForPackage(rc.packageName) ?: return false
    val target = launchIntent.component ?: return false
    // Items beyond the per-activity limit are dropped and rank follows list order: with a limit of
    // 4 and six items, only the first four are published, ranked 0 to 3.
    val slice = raw.take(shortcutManager.maxShortcutCountPerActivity)
        val shortcuts = slice.mapIndexed { index, item ->
      Intent(ACTION_QUICK_ACTION)
          .setComponent(target)
          .putExtra(EXTRA_ACTION_ID, item.id)
          .addFlags(
              Intent.FLAG_ACTIVITY_SINGLE_TOP or
                  Intent.FLAG_ACTIVITY_CLEAR_TOP
          )
          .let { quickIntent ->
            ShortcutInfo.Builder(rc, item.id)
                .setShortLabel(item.title)
                .setLongLabel(item.title)
                .setIcon(
                    Icon.createWithResource(
                        rc,
                        when (item.icon) {
                          "routines" -> R.drawable.node_quick_action_routines
                          "search" -> R.drawable.node_quick_action_search
                          else -> R.drawable.node_quick_action_agent
                        }
                    )
                )
                .setIntent(quickIntent)
                .setRank(index)
                .build()
          }
    }

    // An IllegalStateException from setDynamicShortcuts is reported to the caller as false.
    return try {
      shortcutManager.setDynamicShortcuts(shortcuts)
    } catch (e: IllegalStateException) {
      false
    }
  }

  private fun handleQuickActionIntent(intent: Intent?) {
    val actionId = synchronized(lock) {
      // intents replayed from the recents list are ignored
      val id = intent
          ?.takeIf { it.action == ACTION_QUICK_ACTION }
          ?.takeIf { (it.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0 }
          ?.let { quickIntent ->
            quickIntent.getStringExtra(EXTRA_ACTION_ID)?.also { quickIntent.removeExtra(EXTRA_ACTION_ID) }
          }
      // The extra has already been removed from the intent, so the same activity intent seen on a
      // later foreground event yields no id. A new id replaces any id that is still pending.
      if (id != null) {
        pendingActionId = id
      }
      // Without a listener the id stays pending; with one, the pending id is taken and cleared,
      // and the event is sent outside the lock.
      if (!observing) {
        return@synchronized null
      }

      pendingActionId.also { pendingActionId = null }
    }

    if (actionId != null) {
      sendEvent("onQuickAction", mapOf("id" to actionId))
    }
  }
}
