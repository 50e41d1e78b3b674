// Stand-in for expo-notifications' NotificationRequest.
package expo.modules.notifications.notifications.model

import expo.modules.notifications.notifications.triggers.ChannelAwareTrigger

class NotificationRequest(val identifier: String, val content: NotificationContent, val trigger: ChannelAwareTrigger)
