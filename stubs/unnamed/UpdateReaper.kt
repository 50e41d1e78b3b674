// Stand-in for expo-updates' reaper and its logger: deletes the updates the selection policy picks, with their files.
package unnamed

import android.util.Log
import java.io.File

class ReaperTask(
  @JvmField val config: Any?,
  @JvmField val database: MutableList<Any?>,
  @JvmField val directory: File,
  @JvmField val launcherProvider: () -> UpdateLauncher,
  @JvmField val selectionPolicy: (List<Any?>, Any?) -> List<Any?>,
  @JvmField val logger: ErrorLogger,
)

fun interface UpdateLauncher {
  fun launchedUpdate(): Any?
}

object UpdateReaper {
  /** Deletes the updates the policy picks, given the launched one, with their files. */
  @JvmStatic fun reap(config: Any?, database: MutableList<Any?>, directory: File, launched: Any?, policy: (List<Any?>, Any?) -> List<Any?>) {
    for (update in policy(database.toList(), launched)) {
      database.remove(update)
      File(directory, update.toString()).delete()
    }
  }
}

enum class ErrorCode { Unknown }

class ErrorLogger(private val tag: String) {
  fun error(message: String, e: Exception?, code: ErrorCode, updateId: String?) {
    Log.e(tag, "$code: $message", e)
  }
}
