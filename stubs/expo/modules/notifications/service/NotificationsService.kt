// Stand-in for expo-notifications' NotificationsService: presents through Android's NotificationManager.
package expo.modules.notifications.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.os.Bundle
import expo.modules.notifications.notifications.model.Notification

object NotificationsService {
  /**
   * This stub posts at once through NotificationManager; expo-notifications hands a received
   * notification to its service and handlers rather than posting it directly.
   */
  fun receive(context: Context, notification: Notification) {
    val request = notification.request
    val content = request.content
    val channelId = request.trigger.channelId
    val manager = context.getSystemService(NotificationManager::class.java)!!
    if (manager.getNotificationChannel(channelId) == null) {
      manager.createNotificationChannel(
        NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH).apply {
          setSound(content.sound, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
          enableVibration(content.vibrationPattern != null)
          vibrationPattern = content.vibrationPattern
        },
      )
    }
    val built = android.app.Notification.Builder(context, channelId)
      .setSmallIcon(android.R.drawable.sym_def_app_icon)
      .setContentTitle(content.title)
      .setContentText(content.text)
      .setSubText(content.subtitle)
      .setAutoCancel(content.autoDismiss)
      .setPriority(content.priority?.nativeValue ?: android.app.Notification.PRIORITY_DEFAULT)
      .setWhen(notification.date.time)
      .addExtras(Bundle().apply { content.body?.let { putString("body", it.toString()) } })
      .build()
    manager.notify(request.identifier, 0, built)
  }
}
