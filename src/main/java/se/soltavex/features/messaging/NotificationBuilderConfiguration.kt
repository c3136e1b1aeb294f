package se.soltavex.features.messaging

import se.soltavex.features.newsfeed.ContentSource

/**
 * Per-category constants. Each implementation needs its own group key, ids and request codes so
 * the categories do not clash.
 */
internal interface NotificationBuilderConfiguration {
  val groupKey: String
  val groupNotificationContentSource: ContentSource
  val singleNotificationContentSource: ContentSource
  val summaryNotificationDeleteIntentRequestCode: Int
  val summaryNotificationId: Int
  val summaryNotificationOpenIntentRequestCode: Int

  fun notificationId(articleId: String): Int
}
