/*
 * Keeps one shared ArticleNotifications snapshot in an AtomicReference, loaded from
 * settingsNotifications on first access. Queries read the current snapshot. Each mutator copies
 * the set it changes, edits the copy, builds a new snapshot with copy() and hands it to persist,
 * which swaps the reference and then calls setSettings. This object never edits a snapshot's sets
 * in place; a caller holding an old set keeps seeing its old contents.
 */
package se.soltavex.sdk.fcm

import java.util.concurrent.atomic.AtomicReference
import se.soltavex.sdk.settings.setSettings
import se.soltavex.sdk.settings.settingsNotifications

object Notifications {

    /**
     * Built lazily, so settingsNotifications is read only at the first call that touches
     * notificationsRef.
     */
    private val notificationsRef by lazy {
        AtomicReference(settingsNotifications)
    }

    fun allBreakingArticles(): Set<String> {
        return notificationsRef.get().breaking
    }

    fun allTopicArticles(): Set<String> {
        return notificationsRef.get().topics
    }

    fun isNotificationSaved(articleId: String): Boolean {
        val notifications = notificationsRef.get()
        // An ID counts as saved if it is in either set; with breaking {a} and topics {b}, both a
        // and b return true.
        return (notifications.breaking + notifications.topics).contains(articleId)
    }

    fun addBreakingNotification(articleId: String) {
        val notifications = notificationsRef.get()
        // toMutableSet builds a new set, so the current snapshot is untouched; adding an ID
        // already present still persists an equal copy.
        val newSet = notificationsRef.get().breaking.toMutableSet().apply { add(articleId) }
        val newNotifications = notifications.copy(breaking = newSet)
        persist(newNotifications)
    }

    fun addTopicNotification(articleId: String) {
        val notifications = notificationsRef.get()
        val newSet = notificationsRef.get().topics.toMutableSet().apply { add(articleId) }
        val newNotifications = notifications.copy(topics = newSet)
        persist(newNotifications)
    }

    fun removeBreakingNotification(articleId: String) {
        val notifications = notificationsRef.get()
        // Removing an ID that is absent leaves the set unchanged, but the result is still
        // persisted.
        val newSet = notificationsRef.get().breaking.toMutableSet().apply { remove(articleId) }
        val newNotifications = notifications.copy(breaking = newSet)
        persist(newNotifications)
    }

    fun removeTopicNotification(articleId: String) {
        val notifications = notificationsRef.get()
        val newSet = notificationsRef.get().topics.toMutableSet().apply { remove(articleId) }
        val newNotifications = notifications.copy(topics = newSet)
        persist(newNotifications)
    }

    fun removeNotifications(articlesIds: Set<String>) {
        val notifications = notificationsRef.get()
        // Each ID is removed from both sets; breaking {a,b}, topics {b,c} and ids {b} give
        // breaking {a}, topics {c}.
        val newBreakingSet = notificationsRef.get().breaking.toMutableSet().apply { removeAll(articlesIds) }
        val newTopicSet = notificationsRef.get().topics.toMutableSet().apply { removeAll(articlesIds) }
        val newNotifications = notifications.copy(breaking = newBreakingSet, topics = newTopicSet)
        persist(newNotifications)
    }

    fun removeAllBreakingNotifications() {
        persist(notificationsRef.get().copy(breaking = emptySet()))
    }

    fun removeAllTopicNotifications() {
        persist(notificationsRef.get().copy(topics = emptySet()))
    }

    // Updates the in-memory state and writes it to the stored settings.
    private fun persist(notifications: ArticleNotifications) {
        notificationsRef.set(notifications)
        setSettings(notifications)
    }
}
