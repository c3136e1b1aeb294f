/*
 * Handles the bookmark action tapped on a push notification. It reads the route URI from the
 * intent and takes the first article id in its newsfeed context. It then queues AddBookmarkWorker,
 * records a tracking event and cancels that article's notification through the helper's builder
 * for the matching source. A missing URI, an unparsable context or an empty article list ends the
 * work without doing anything.
 */
package se.soltavex.features.messaging

import android.content.Intent

import com.google.firebase.messaging.EnhancedIntentService

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import se.soltavex.events.EventTracker
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.fcm.NotificationHelper
import se.soltavex.workers.AddBookmarkWorker

import timber.log.Timber

class SaveToBookmarksService : EnhancedIntentService(), KoinComponent {

    private val TAG = "SaveToBookmarksService"
    private val eventTracker: EventTracker by inject()
    private val notificationHelper: NotificationHelper by inject()

    override fun handleIntent(intent: Intent) {
        val uri = intent.data
        if (uri == null) {
            return
        }

        val context = ArticleRoute.newsfeedContext(uri) ?: return
        val articleId = context.articleIds.firstOrNull() ?: return
        val source = context.source
        Timber.tag(TAG).i("DeletePendingPushService received intent: $intent")

        Timber.tag(TAG).d("Adding to bookmarks $articleId")
        AddBookmarkWorker.start(articleId)

        // A missing push message is tracked as an empty string.
        val pushMessage = context.pushMessage.orEmpty()
        eventTracker.pushAddedToBookmarks(articleId, pushMessage)

        // Only topic and breaking push sources have their notification cancelled; any other source
        // keeps its notification shown after bookmarking.
        when (source) {
            Source.TOPIC_PUSH -> {
                Timber.tag(TAG).d("Bookmarking article: $articleId from $source")
                notificationHelper.topics.cancelSingleNotification(articleId)
            }

            Source.BREAKING_PUSH -> {
                Timber.tag(TAG).d("Bookmarking article: $articleId from $source")
                notificationHelper.breaking.cancelSingleNotification(articleId)
            }

            else -> {}
        }
    }
}
