/*
 * Fixed settings for breaking-news notifications: the summary notification's id and intent request
 * codes, its group key and content sources. Per-article ids hash the article id with a breaking_
 * prefix.
 */
package se.soltavex.sdk.fcm

import se.soltavex.sdk.api.content.Source

internal object BreakingNotificationBuilderConfiguration : NotificationBuilderConfiguration {

  override val summaryNotificationId = 1231

  override val summaryNotificationOpenIntentRequestCode = 2231

  override val summaryNotificationDeleteIntentRequestCode = 3231

  override val groupKey = "se.soltavex.GROUP_KEY_BREAKING"

  override val groupNotificationContentSource = Source.GROUP_BREAKING_PUSH

  override val singleNotificationContentSource = Source.BREAKING_PUSH

  override fun notificationId(articleId: String): Int {
    return "breaking_$articleId".hashCode()
  }
}
