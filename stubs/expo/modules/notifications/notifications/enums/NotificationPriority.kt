// Stand-in for expo-notifications' NotificationPriority.
package expo.modules.notifications.notifications.enums

/**
 * Only HIGH exists here; expo-notifications also has MIN, LOW, DEFAULT and MAX.
 */
enum class NotificationPriority(val nativeValue: Int) { HIGH(android.app.Notification.PRIORITY_HIGH) }
