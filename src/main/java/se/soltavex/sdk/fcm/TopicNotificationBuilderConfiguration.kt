/*
 * Supplies topic push settings: fixed summary notification id and intent request codes, a group
 * key, and the sources for grouped and single notifications.
 */
package se.soltavex.sdk.fcm

import se.soltavex.sdk.api.content.Source

object TopicNotificationBuilderConfiguration : NotificationBuilderConfiguration {
    override val summaryNotificationId: Int = 1235
    override val summaryNotificationOpenIntentRequestCode: Int = 2235
    override val summaryNotificationDeleteIntentRequestCode: Int = 3235
    override val groupKey: String = "se.soltavex.GROUP_KEY_TOPIC"

    override val groupNotificationContentSource: Source = Source.GROUP_TOPIC_PUSH
    override val singleNotificationContentSource: Source = Source.TOPIC_PUSH

    /**
     * For article id "42" this is "topic_42".hashCode(), so equal article ids always give equal
     * notification ids.
     */
    override fun notificationId(articleId: String) = "topic_$articleId".hashCode()
}
