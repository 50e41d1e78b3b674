/*
 * Gathers small holders and one-method callbacks that Java code passes around for recordings,
 * screen flashes, jobs, actions and executors. FlagTarget keeps one flag readable across threads,
 * and ScheduledTask hands its command to its executor. CameraLog checks whether a tag logs at a
 * given level, and DebugLog writes a warning under the CXCP tag.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.flow.StateFlow
import android.util.Log
import java.util.concurrent.Executor

class FlagTarget {
  /**
   * Volatile, so a flag set on one thread is seen on others; only applyFlag writes it.
   */
  @Volatile var isSet = false
    private set

  fun applyFlag(value: Boolean) {
    isSet = value
  }
}

class RecordingHolder(@JvmField val recording: ActiveRecording?)

fun interface ActiveRecording {
  fun close()
}

class ScreenFlashOwner(@JvmField val screenFlash: ScreenFlashHandle?)

fun interface ScreenFlashHandle {
  fun clear()
}

fun interface CloseableTarget {
  fun close()
}

/** Holds the current job or graph. */
class JobHolder {
  @JvmField var current: Any? = null
}

class ActionHolder(@JvmField val action: Runnable)

class ScheduledTask(private val executor: Executor, private val command: Runnable) {
  companion object {
    /**
     * Only hands the command over; when and on which thread it runs is the executor's choice.
     */
    @JvmStatic fun execute(task: ScheduledTask) = task.executor.execute(task.command)
  }
}

class ActiveState(@JvmField val isActive: StateFlow<Boolean>, @JvmField val handle: DisposableHandle)

fun interface PendingAction {
  fun run()
}

class CallbackHolder(@JvmField val callback: Any)

fun interface InvokableAction {
  fun invoke()
}

object SplashScreenState {
  @JvmField var duration = 0L
}

object CameraLog {
  /**
   * Log.isLoggable answers from the tag's configured level; only this check takes its tag from the
   * caller.
   */
  @JvmStatic fun isDebugEnabled(tag: String) = Log.isLoggable(tag, Log.DEBUG)

  @JvmStatic fun isWarnEnabled() = Log.isLoggable("CXCP", Log.WARN)

  @JvmStatic fun isErrorEnabled() = Log.isLoggable("CXCP", Log.ERROR)
}

object DebugLog {
  /**
   * Joins prefix, target and suffix into one warning; a null target prints as "null".
   */
  @JvmStatic fun logMisuse(target: Any?, suffix: String, prefix: String) {
    Log.w("CXCP", prefix + target + suffix)
  }
}
