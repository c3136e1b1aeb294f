/*
 * Keeps the ids of articles with a shown notification, split into breaking and topic sets, both in
 * memory and in DataStoreRepository. The state is loaded once when the object is first used and
 * held in an AtomicReference. Each change builds a new ArticleNotifications copy and hands it to
 * persist, which replaces the in-memory value before writing it out, so later reads see the change
 * at once.
 */
package se.soltavex.features.messaging

import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.Serializable
import se.soltavex.repository.DataStoreRepository

internal object Notifications {

  /**
   * Serializable so it can be stored; the defaults give empty sets when a field is absent.
   */
  @Serializable
  data class ArticleNotifications(val breaking: Set<String> = emptySet(), val topics: Set<String> = emptySet())

  private val notifications = AtomicReference(DataStoreRepository.getNotifications())

  fun allBreakingArticles() = notifications.get().breaking
  fun allTopicArticles() = notifications.get().topics
  /**
   * True if the id is in either set: with breaking {a} and topics {b}, both a and b return true.
   */
  fun isNotificationSaved(articleId: String) =
    notifications.get().let { current -> (current.breaking + current.topics).contains(articleId) }

  /**
   * The set is copied into a new mutable one and changed there, so the stored set is never
   * modified in place; adding an id already present leaves it unchanged.
   */
  fun addBreakingNotification(articleId: String) {
    notifications.get().let { current ->
      persist(current.copy(breaking = notifications.get().breaking.toMutableSet().apply { add(articleId) }))
    }
  }

  fun addTopicNotification(articleId: String) {
    notifications.get().let { current ->
      persist(current.copy(topics = notifications.get().topics.toMutableSet().apply { add(articleId) }))
    }
  }

  fun removeBreakingNotification(articleId: String) {
    notifications.get().let { current ->
      persist(current.copy(breaking = notifications.get().breaking.toMutableSet().apply { remove(articleId) }))
    }
  }

  fun removeTopicNotification(articleId: String) {
    notifications.get().let { current ->
      persist(current.copy(topics = notifications.get().topics.toMutableSet().apply { remove(articleId) }))
    }
  }

  /**
   * Drops every given id from both sets in one persisted write.
   */
  fun removeNotifications(articlesIds: Set<String>) {
    notifications.get().let { current ->
      persist(
        current.copy(
          breaking = notifications.get().breaking.toMutableSet().apply { removeAll(articlesIds) },
          topics = notifications.get().topics.toMutableSet().apply { removeAll(articlesIds) })
      )
    }
  }

  fun removeAllBreakingNotifications() {
    notifications.get().let { current -> persist(current.copy(breaking = emptySet())) }
  }

  fun removeAllTopicNotifications() {
    notifications.get().let { current -> persist(current.copy(topics = emptySet())) }
  }

  private fun persist(notifications: ArticleNotifications) {
    this.notifications.set(notifications)
    DataStoreRepository.setNotifications(notifications)
  }
}
