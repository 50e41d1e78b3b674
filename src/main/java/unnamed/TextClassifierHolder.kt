/*
 * Keeps a context and widget type together with a classifier that is set later, and gates
 * classifier use behind an API level check.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.view.textclassifier.TextClassifier

class TextClassifierHolder(@JvmField val context: Context, @JvmField val widgetType: TextWidgetType) {
  @JvmField var classifier: TextClassifier? = null
}

enum class TextWidgetType { EDIT_TEXT, TEXT_VIEW }

object TextClassificationCompat {
  /**
   * check throws IllegalStateException on any device below API 28.
   */
  @JvmStatic fun verifyApi() = check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
}
