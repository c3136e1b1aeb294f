/*
 * Holds the two group builders and the notification channel id constant.
 */
package se.soltavex.sdk.fcm

const val CHANNEL_ID = "se.soltavex.channel_01"

/**
 * The notification builders of the breaking and the topic groups.
 */
class NotificationHelper(val breaking: INotificationBuilder, val topics: INotificationBuilder)
