/*
 * Small throw helpers. Each fails with a fixed exception type and the caller's message, while
 * ErrorReporter only logs a warning and returns.
 */
package unnamed

import android.util.Log

object StateChecks {
  @JvmStatic fun fail(message: String): Nothing = throw IllegalStateException(message)
}

object ArgumentChecks {
  @JvmStatic fun fail(message: String): Nothing = throw IllegalArgumentException(message)
}

object ArgChecks {
  /**
   * Returns value as non-null; a null value throws NullPointerException carrying message.
   */
  @JvmStatic fun checkNotNull(message: String, value: Any?): Any = value ?: throw NullPointerException(message)
}

object Invariants {
  /**
   * Goes through StateChecks, so a failed invariant surfaces as IllegalStateException.
   */
  @JvmStatic fun fail(): Nothing = StateChecks.fail("Invariant failed")
}

/** Reports a problem that is not fatal: it is logged and the caller goes on. */
object ErrorReporter {
  @JvmStatic fun report(message: String) {
    Log.w("ErrorReporter", message)
  }
}
