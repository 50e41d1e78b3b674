// Stand-in for expo-notifications' ExpoFirebaseMessagingService: shows a push from its data's title and body.
package expo.modules.notifications.service

import android.app.Service
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import expo.modules.notifications.notifications.model.Notification
import expo.modules.notifications.notifications.model.NotificationContent
import expo.modules.notifications.notifications.model.NotificationRequest
import expo.modules.notifications.notifications.triggers.ChannelAwareTrigger
import java.util.Date
import java.util.UUID

open class ExpoFirebaseMessagingService : Service() {
  override fun onBind(intent: Intent?) = null

  open fun onMessageReceived(message: RemoteMessage) {
    val content = NotificationContent.Builder().setTitle(message.data["title"]).setText(message.data["body"]).build()
    // This stub always uses a random identifier and the "default" channel, whereas
    // expo-notifications takes both from the message when it carries them.
    val request = NotificationRequest(UUID.randomUUID().toString(), content, ChannelAwareTrigger("default"))
    NotificationsService.receive(this, Notification(request, Date(message.sentTime)))
  }
}
