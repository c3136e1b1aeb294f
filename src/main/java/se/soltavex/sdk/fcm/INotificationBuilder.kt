/*
 * Each call is keyed by article id. It can post one notification, check for one or cancel one, or
 * update or cancel the whole group after an article is added or removed.
 */
package se.soltavex.sdk.fcm

/**
 * Builds and cancels the notifications of one group (breaking or topic).
 */
interface INotificationBuilder {

    fun buildAndNotify(title: String, text: String, articleId: String, offerBookmarkAction: Boolean = false)

    fun notificationAlreadyExists(articleId: String): Boolean

    fun notifyOrCancelTheGroup(
        articleIdAdded: String? = null,
        articleIdRemoved: String? = null,
        articlesInGroup: List<String>? = null,
    )

    fun cancelSingleNotification(articleId: String)
}
