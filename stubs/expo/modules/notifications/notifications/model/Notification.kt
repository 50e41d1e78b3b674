// Stand-in for expo-notifications' Notification.
package expo.modules.notifications.notifications.model

import java.util.Date

class Notification(val request: NotificationRequest, val date: Date)
