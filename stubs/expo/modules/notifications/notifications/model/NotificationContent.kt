// Stand-in for expo-notifications' NotificationContent; sound and vibration default to the system's.
package expo.modules.notifications.notifications.model

import android.net.Uri
import android.provider.Settings
import expo.modules.notifications.notifications.enums.NotificationPriority
import org.json.JSONObject

class NotificationContent(
  val title: String?, val text: String?, val subtitle: String?, val priority: NotificationPriority?,
  val autoDismiss: Boolean, val body: JSONObject?, val sound: Uri?, val vibrationPattern: LongArray?,
) {
  class Builder {
    private var title: String? = null
    private var text: String? = null
    private var subtitle: String? = null
    private var priority: NotificationPriority? = null
    private var autoDismiss = false
    private var body: JSONObject? = null
    private var sound: Uri? = Settings.System.DEFAULT_NOTIFICATION_URI
    private var vibrationPattern: LongArray? = longArrayOf(0, 250, 250, 250)

    fun setTitle(value: String?) = apply { title = value }
    fun setText(value: String?) = apply { text = value }
    fun setSubtitle(value: String?) = apply { subtitle = value }
    fun setPriority(value: NotificationPriority) = apply { priority = value }
    fun setAutoDismiss(value: Boolean) = apply { autoDismiss = value }
    fun setBody(value: JSONObject?) = apply { body = value }
    fun setSound(value: Uri?) = apply { sound = value }
    fun setVibrationPattern(value: LongArray?) = apply { vibrationPattern = value }
    fun build() = NotificationContent(title, text, subtitle, priority, autoDismiss, body, sound, vibrationPattern)
  }
}
