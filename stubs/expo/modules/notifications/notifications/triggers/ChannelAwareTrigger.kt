// Stand-in for expo-notifications' ChannelAwareTrigger: the Android channel to present on.
package expo.modules.notifications.notifications.triggers

class ChannelAwareTrigger(val channelId: String)
