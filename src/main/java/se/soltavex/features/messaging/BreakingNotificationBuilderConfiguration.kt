package se.soltavex.features.messaging

import se.soltavex.features.newsfeed.ContentSource

internal object BreakingNotificationBuilderConfiguration : NotificationBuilderConfiguration {

  override val summaryNotificationId = 1231

  override val summaryNotificationOpenIntentRequestCode = 2231

  override val summaryNotificationDeleteIntentRequestCode = 3231

  override val groupKey = "se.soltavex.GROUP_KEY_BREAKING"

  override val groupNotificationContentSource = ContentSource.GROUP_BREAKING_PUSH

  override val singleNotificationContentSource = ContentSource.BREAKING_PUSH

  /**
   * The same article always yields the same id, so it can be cancelled later. The breaking_ prefix
   * separates it from other kinds for that article.
   */
  override fun notificationId(articleId: String): Int {
    return "breaking_$articleId".hashCode()
  }
}
