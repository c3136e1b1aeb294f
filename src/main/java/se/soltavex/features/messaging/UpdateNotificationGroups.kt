/*
 * Cancels a shown push notification for a single article, given either a navigation Uri or an
 * already parsed newsfeed context and article id. The Uri form reads both values through
 * ArticleRoute and passes them to the second form. The second form picks the breaking or topics
 * notification group from the context's source and asks the injected NotificationHelper to cancel
 * that article's notification.
 */
package se.soltavex.features.messaging

import android.net.Uri
import org.koin.java.KoinJavaComponent
import se.soltavex.features.article.NewsfeedContext
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.fcm.NotificationHelper
import se.soltavex.sdk.util.isSingleArticleNotification
import timber.log.Timber

/**
 * Updates the notification groups.
 */
object UpdateNotificationGroups {

    private const val TAG = "UpdateNotificationGroup"

    /**
     * Koin resolves this lazily on first access, so the Koin graph must be started before a cancel
     * call reaches a breaking or topic source.
     */
    private val notificationHelper by KoinJavaComponent.inject<NotificationHelper>(NotificationHelper::class.java)

    /**
     * Does nothing when the Uri is null, or when the newsfeed context or the article id cannot be
     * read from it.
     */
    fun cancelNotification(uri: Uri?) {
        if (uri != null) {
            val newsfeedContext = ArticleRoute.newsfeedContext(uri)
            if (newsfeedContext != null) {
                val articleId = ArticleRoute.articleId(uri)
                if (articleId != null) {
                    cancelNotification(newsfeedContext, articleId)
                }
            }
        }
    }

    /**
     * Cancels a single notification.
     */
    fun cancelNotification(newsfeedContext: NewsfeedContext, articleId: String) {
        // Only sources that pass this check are considered, and of those only BREAKING_PUSH and
        // TOPIC_PUSH cancel anything; every other source is ignored.
        if (newsfeedContext.source.isSingleArticleNotification()) {

            val source = newsfeedContext.source
            when (source) {
                Source.BREAKING_PUSH -> {
                    Timber.tag(TAG).d("Deleting Notification $articleId from $source")
                    notificationHelper.breaking.cancelSingleNotification(articleId = articleId)
                }
                Source.TOPIC_PUSH -> {
                    Timber.tag(TAG).d("Deleting Notification $articleId from $source")
                    notificationHelper.topics.cancelSingleNotification(articleId = articleId)
                }
                else -> Unit
            }
        }
    }
}
