/*
 * Settings a notification builder needs for one notification kind: group key, content sources,
 * summary ids, request codes and per-article ids.
 */
package se.soltavex.sdk.fcm

import se.soltavex.sdk.api.content.Source

interface NotificationBuilderConfiguration {
  val groupKey: String
  val groupNotificationContentSource: Source
  val singleNotificationContentSource: Source
  val summaryNotificationDeleteIntentRequestCode: Int
  val summaryNotificationId: Int
  val summaryNotificationOpenIntentRequestCode: Int

  fun notificationId(articleId: String): Int
}
