/*
 * Keeps saved article ids and shown notifications in step, for breaking and topic pushes alike.
 * Each call first updates the Notifications store, then tells the matching NotificationBuilder to
 * show or cancel, so the store is already current when the builder acts. Removing one article also
 * decides what happens to the group summary from what the store still holds.
 */
package se.soltavex.features.messaging

import oblera.com.logging.debug

class NotificationHelper(
  private val breakingBuilder: NotificationBuilder,
  private val topicBuilder: NotificationBuilder
) {

  fun saveAndShowBreakingNotification(title: String, text: String, articleId: String) {
    debug(this, "saveAndShow - Breaking Notification: $articleId")
    Notifications.addBreakingNotification(articleId)
    breakingBuilder.buildAndShow(title, text, articleId)
  }

  fun saveAndShowTopicNotification(title: String, text: String, articleId: String) {
    debug(this, "saveAndShow - Topic Notification: $articleId")
    Notifications.addTopicNotification(articleId)
    topicBuilder.buildAndShow(title, text, articleId)
  }

  /**
   * Cancels the group summary once the last breaking id is gone, otherwise calls
   * notifyGroupNotification for the ones left; the store must be updated first for this check to
   * see the removal.
   */
  fun removeBreakingNotification(articleId: String) {
    Notifications.removeBreakingNotification(articleId)
    breakingBuilder.cancelArticleNotification(articleId)
    if (Notifications.allBreakingArticles().isEmpty()) {
      breakingBuilder.cancelGroupNotification()
    } else {
      breakingBuilder.notifyGroupNotification()
    }
  }

  fun removeTopicNotification(articleId: String) {
    Notifications.removeTopicNotification(articleId)
    topicBuilder.cancelArticleNotification(articleId)
    if (Notifications.allTopicArticles().isEmpty()) {
      topicBuilder.cancelGroupNotification()
    } else {
      topicBuilder.notifyGroupNotification()
    }
  }

  /**
   * Clears every saved breaking id at once and cancels only the group notification.
   */
  fun removeAllBreakingPushArticles() {
    Notifications.removeAllBreakingNotifications()
    breakingBuilder.cancelGroupNotification()
  }

  fun removeAllTopicPushArticles() {
    Notifications.removeAllTopicNotifications()
    topicBuilder.cancelGroupNotification()
  }

  companion object {
    const val CHANNEL_ID = "se.soltavex.channel_01"
  }
}
