/*
 * Posts one notification per pushed article and keeps a group summary notification in step with
 * them, using the posted notifications themselves as the only record of the group. Each article
 * notification stores its route URI in its extras under URL, and getNotificationArticleIds parses
 * those URIs back out of the active notifications to rebuild the group's article list.
 * buildAndNotify posts a new article notification and then calls notifyOrCancelTheGroup. That call
 * reposts the summary and rewrites the content and delete intents of every article notification so
 * each URI lists the whole group. cancelSingleNotification removes one article and rebuilds the
 * summary, which is cancelled once no articles remain.
 */
package se.soltavex.features.messaging

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.style.ForegroundColorSpan

import androidx.compose.ui.graphics.toArgb
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.text.toSpannable

import java.util.Locale

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.colors
import se.soltavex.features.article.NewsfeedContext
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.fcm.CHANNEL_ID
import se.soltavex.sdk.fcm.INotificationBuilder
import se.soltavex.sdk.fcm.NotificationBuilderConfiguration

import timber.log.Timber

/**
 * builderConfig supplies the channel group key, the content sources, the summary id and request
 * code, and the mapping from article id to notification id, so separate instances can run
 * independent groups.
 */
class NotificationBuilder(private val builderConfig: NotificationBuilderConfiguration) : INotificationBuilder {
    private val context = App.getInstance()
    private val notificationManager = NotificationManagerCompat.from(context)

    companion object {
        private const val TAG = "NotificationBuilder"
    }

    override fun buildAndNotify(
        title: String,
        text: String,
        articleId: String,
        offerBookmarkAction: Boolean
    ) {
        // The list is rebuilt from the notifications currently shown in this group, so it reflects
        // any the user has already swiped away.
        val notificationArticleIds = getNotificationArticleIds()

        // don't do anything if we already have this notification
        if (notificationArticleIds.contains(articleId)) {
            // Returning here means a repeated push for an article that is still shown neither
            // reposts nor re-alerts.
            return
        }

        // add the new one to the list
        notificationArticleIds.add(0, articleId)

        // The URI carries the whole group list with the new article selected, e.g. shown [a, b]
        // plus new c gives articleIds [c, a, b] with c selected and the push text attached.
        val uri =
            uriForArticles(
                articles = notificationArticleIds,
                source = builderConfig.singleNotificationContentSource,
                selectedArticleId = articleId,
                pushMessage = text
            )

        val pendingIntent: PendingIntent = getSingleNotificationContentPendingIntent(articleId, uri)
        val deletePendingIntent: PendingIntent = getSingleNotificationDeletePendingIntent(articleId, uri)
        // The bookmark action is added only when the caller asks for it; otherwise the
        // notification has just its content and delete intents.
        val bookmarkArticlePendingIntent: PendingIntent? =
            if (offerBookmarkAction) getBookmarkArticlePendingIntent(
                uri
            )
            else null

        // if this article notification already exists, cancel the existing one
        if(notificationAlreadyExists(articleId))
            cancelSingleNotification(articleId)

        val largeIcon = getLargePushIconBitmap()
        val bigText = NotificationCompat.BigTextStyle()
            .setBigContentTitle(title)
            .bigText(text)

        Timber.tag(NotificationBuilder.TAG).d("****** buildAndNotify ******")
        Timber.tag(NotificationBuilder.TAG).d("Building notification for $articleId")
        Timber.tag(NotificationBuilder.TAG).d("Setting URI To: $uri")
        Timber.tag(NotificationBuilder.TAG).d("****************************")

        // The sound, vibration and light defaults apply through setDefaults on Android versions
        // before O, as the summary builder's comment says.
        val defaults = NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS
        // The URL extra is what getNotificationArticleIds parses later, and the sort key "1000"
        // equals the value that updateAllSingleNotificationIntent gives index 0.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_push_small_logo)
            .setLargeIcon(largeIcon)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setContentTitle(title)
            .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
            .setDefaults(defaults)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentText(text)
            .setStyle(bigText)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true) // will play sound only on the first notification
            .setGroup(builderConfig.groupKey)
            .setExtras(
                Bundle().apply { putString(URL, uri.toString()) }
            )
            .setSortKey("1000")
            .setContentIntent(pendingIntent)
            .setDeleteIntent(deletePendingIntent)

        if (bookmarkArticlePendingIntent != null) {
            builder.offerBookmarkAction(bookmarkArticlePendingIntent)
        }

        // The notification id comes from the article id, so posting the same article again
        // replaces its notification instead of adding a second one.
        notificationManager.notify(builderConfig.notificationId(articleId), builder.build())

        // update the summary notification which tells the system how to group the notifications,
        notifyOrCancelTheGroup(articleId, articlesInGroup = notificationArticleIds)
    }

    /**
     * The label is uppercased in the default locale and coloured with the accent colour over its
     * whole length; the span's start and end are both inclusive.
     */
    private fun NotificationCompat.Builder.offerBookmarkAction(
        bookmarkArticlePendingIntent: PendingIntent,
    ): NotificationCompat.Builder {
        val markAsReadText = context.getString(R.string.menu_action_save_bookmark)
        val spannable = markAsReadText.uppercase(Locale.getDefault())
            .toSpannable()
            .apply {
                setSpan(
                    ForegroundColorSpan(context.colors.componentAccented.toArgb()),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE,
                )
            }
        return addAction(
            NotificationCompat.Action.Builder(
                R.drawable.ic_bookmarkselected,
                spannable,
                bookmarkArticlePendingIntent,
            ).build(),
        )
    }

    /**
     * The answer covers only notifications that are shown and carry a parsable URL extra in this
     * group.
     */
    override fun notificationAlreadyExists(articleId: String): Boolean {
        return getNotificationArticleIds().contains(articleId)
    }

    /**
     * Returns the list of articleIds representing all of the active notifications in the
     * notification group The list is returned, oldest first.
     */
    private fun getNotificationArticleIds(): MutableList<String> {
        // The summary notification sets no URL extra, so mapNotNull drops it, along with any
        // notification whose URI holds no newsfeed context or an empty article list.
        val notificationIds =
            notificationManager.activeNotifications
                .filter { it.notification.group == builderConfig.groupKey }
                .mapNotNull { status ->
                    status.notification.extras.getString(URL)
                        ?.let { Uri.parse(it) } // grab the URI from the extras
                        ?.let { ArticleRoute.newsfeedContext(it) } // grab the newsfeedContext from the uri
                        ?.articleIds?.getOrNull(0) // get the first article
                }

        // our semantics are oldest first - but active notifications will map to newest first
        return notificationIds.reversed().toMutableList()
    }

    /**
     * Creates a bundled notification that includes all of the current notifications as a static list
     *
     * @param articleIdAdded The newly added article, if any
     * @param articleIdRemoved The newly removed article, if any
     * @param articlesInGroup The total list of articles to be included in this notification - if null - will be queried from active notifications
     */
    override fun notifyOrCancelTheGroup(
        articleIdAdded: String?,
        articleIdRemoved: String?,
        articlesInGroup: List<String>?
    ) {
        // either we're given a list of articleIds, or we get them from the active notifications
        val currentNotifications = articlesInGroup?.toMutableList() ?: getNotificationArticleIds()

        // remove the removed from the current notifications - in other words, we've deleted this notification and want to update the summary
        if (articleIdRemoved != null) {
            // An explicit removal is needed because the cancelled notification may still be listed
            // among the active notifications when this runs.
            currentNotifications.remove(articleIdRemoved)
        }

        // add the added to show it in the summary - it should be at the top
        if (articleIdAdded != null && !currentNotifications.contains(articleIdAdded)) {
            // The added article goes to index 0 only if it is not already present, so repeated
            // calls do not duplicate it.
            currentNotifications.add(0, articleIdAdded)
        }

        // With no articles left, the summary is cancelled and the single notifications are not
        // touched.
        if (currentNotifications.isEmpty()) {
            cancelGroup()
            return
        }

        Timber.tag(NotificationBuilder.TAG)
            .d("Updating group notification: ${builderConfig.groupNotificationContentSource.name} to contain ${currentNotifications.joinToString(" - ")}")

        // Because the list is non-empty here, getGroupNotificationContentPendingIntent always
        // returns a non-null intent for the summary.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_push_small_logo)
            .setLargeIcon(getLargePushIconBitmap())
            .setGroup(builderConfig.groupKey)
            .setGroupSummary(true)
            .setAutoCancel(true) // will be cancelled when its default intent is sent
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS) // for android less than O only
            .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true) // will play sound only on the first notification
            .setContentIntent(getGroupNotificationContentPendingIntent(currentNotifications))
            .build()

        // update the group summary
        notificationManager.notify(builderConfig.summaryNotificationId, notification)

        // update the intents of the single notifications in the group
        updateAllSingleNotificationIntent(currentNotifications)
    }

    /**
     * Cancelling goes through notifyOrCancelTheGroup with only articleIdRemoved set, so the
     * remaining list is read back from the active notifications.
     */
    override fun cancelSingleNotification(articleId: String) {
        Timber.tag(TAG).d("canceling notification for $articleId")
        notificationManager.cancel(builderConfig.notificationId(articleId))
        notifyOrCancelTheGroup(articleIdRemoved = articleId)
    }

    /**
     * Each shown article notification is rebuilt from its existing Notification, so its title,
     * text and extras are kept. Only the intents and sort key change, and they now point at a URI
     * that lists the current group.
     */
    private fun updateAllSingleNotificationIntent(currentNotifications: List<String>) {
        currentNotifications.forEachIndexed { index, articleId ->
            val articleNotificationId = builderConfig.notificationId(articleId)
            val existingNotification = notificationManager.activeNotifications
                .firstOrNull { notification ->
                    notification.id == articleNotificationId
                }

            if (existingNotification == null) {
                // This return is a non-local return out of the function, not a continue, so
                // articles after the first one with no active notification are left unchanged.
                return
            }

            val builder =
                Notification.Builder.recoverBuilder(context, existingNotification.notification)
            // The push message is read from the URI first stored in the extras; the rebuilt
            // builder keeps those extras, so the original text carries over each time.
            val pushMessage = existingNotification
                .notification
                .extras
                .getString(URL)
                ?.let { Uri.parse(it) }
                ?.let { ArticleRoute.newsfeedContext(it)?.pushMessage }

            val uri = uriForArticles(
                articles = currentNotifications,
                source = builderConfig.singleNotificationContentSource,
                selectedArticleId = articleId,
                pushMessage = pushMessage
            )

            val pendingContentIntent = getSingleNotificationContentPendingIntent(articleId, uri)
            val pendingDeleteIntent = getSingleNotificationDeletePendingIntent(articleId, uri)

            // only play a sound on the first notification
            builder.setOnlyAlertOnce(true)
            builder.setContentIntent(pendingContentIntent)
            builder.setDeleteIntent(pendingDeleteIntent)
            // The sort key follows the list order, e.g. index 0 gives "1000" and index 2 gives
            // "1002".
            builder.setSortKey((index + 1000).toString())

            // update the single notification
            notificationManager.notify(articleNotificationId, builder.build())
        }
    }

    private fun cancelGroup() {
        Timber.tag(NotificationBuilder.Companion.TAG)
            .d("cancelling group notification: ${builderConfig.groupNotificationContentSource.name}")
        notificationManager.cancel(builderConfig.summaryNotificationId)
    }

    private fun getSingleNotificationContentPendingIntent(
        articleId: String,
        articleUri: Uri
    ): PendingIntent {
        val intent = articleUri.toContentNotificationIntent()
        // The request code is per article. Because toContentNotificationIntent gives every intent
        // a random action, each call makes a new PendingIntent rather than updating an earlier
        // one.
        val requestCode = builderConfig.notificationId(articleId)
        Timber.tag(NotificationBuilder.TAG)
            .d("Creating article $articleId intent with requestCode= $requestCode")
        Timber.tag(NotificationBuilder.TAG).i(" - intent uri: \$${intent.data} - $intent")
        Timber.tag(NotificationBuilder.TAG).i(" - intent categories: \$${intent.categories}")
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        Timber.tag(NotificationBuilder.TAG).d("article pending intent: $pendingIntent")
        return pendingIntent
    }


    /**
     * The delete broadcast carries the same group URI as the content intent, so the receiver can
     * read which article and which group were dismissed.
     */
    private fun getSingleNotificationDeletePendingIntent(articleId: String, uri: Uri): PendingIntent {
        val intent = uri.toDeleteNotificationIntent()
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            builderConfig.notificationId(articleId),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        Timber.tag(NotificationBuilder.TAG)
            .d("cancel notification service pending intent: $pendingIntent")
        return pendingIntent
    }

    private fun getGroupNotificationContentPendingIntent(articles: List<String>): PendingIntent? {
        // don't do anything if there are no active articles
        if (articles.isEmpty()) {
            // For an empty list no intent is built.
            return null
        }

        val source = builderConfig.groupNotificationContentSource
        // For the group, the push message becomes the source name, a colon and the ids joined by
        // underscores, e.g. source X with [a, b] gives "X:a_b". The first article is the selected
        // one.
        val intent =
            uriForArticles(
                articles, source, articles[0],
                "${source.name}:" + articles.joinToString("_")
            )
                .toContentNotificationIntent()

        // The summary uses one fixed request code, and FLAG_CANCEL_CURRENT replaces any
        // PendingIntent already held under it.
        val pendingIntent = PendingIntent.getActivity(
            context,
            builderConfig.summaryNotificationOpenIntentRequestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
        Timber.tag(NotificationBuilder.TAG).d("Group articles pending intent: $pendingIntent")
        return pendingIntent
    }

    private fun getBookmarkArticlePendingIntent(uri: Uri): PendingIntent {
        // The article id is used for logging and for a distinct key passed to notificationId, so
        // the bookmark request code differs from the article's own content intent.
        val articleId = ArticleRoute.articleId(uri)
        // SaveToBookmarksService receives the group URI as the intent data.
        val intent = Intent(context, SaveToBookmarksService::class.java).apply {
            data = uri
        }

        Timber.tag(NotificationBuilder.TAG).d("Creating bookmark intent with articleId= $articleId")
        val pendingIntent = PendingIntent.getService(
            context,
            builderConfig.notificationId("${articleId}_saveToBookmarks"),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        Timber.tag(NotificationBuilder.TAG).d("bookmark service pending intent: $pendingIntent")
        return pendingIntent
    }

    /**
     * The !! throws if the drawable resource cannot be loaded. The vector is drawn onto a bitmap
     * the size of its intrinsic dimensions, because setLargeIcon here takes a Bitmap.
     */
    private fun getLargePushIconBitmap(): Bitmap {
        val largePushIconVectorDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.ic_push_large_logo
        )!!

        val bitmap = createBitmap(
            largePushIconVectorDrawable.intrinsicWidth,
            largePushIconVectorDrawable.intrinsicHeight
        )

        val canvas = Canvas(bitmap)
        largePushIconVectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        largePushIconVectorDrawable.draw(canvas)
        return bitmap
    }

    private fun uriForArticles(
        articles: List<String>,
        source: Source,
        selectedArticleId: String,
        pushMessage: String? = null,
    ): Uri {
        // Swiping is turned off in the newsfeed context, and the toolbar title is the fixed push
        // title string.
        return ArticleRoute(
            articleId = selectedArticleId,
            newsfeedContext = NewsfeedContext(
                source = source,
                articleIds = articles,
                pushMessage = pushMessage,
                topBarTitle = context.getString(R.string.fcm_toolbar_title),
                isSwipeEnable = false
            )
        ).toUri()
    }
}

/**
 * This is the extras key under which every article notification stores its route URI; both the
 * writer and the readers in this class depend on it.
 */
private const val URL = "URL"

/**
 * The random action keeps each delete intent distinct from the others when PendingIntents are
 * matched.
 */
@OptIn(ExperimentalUuidApi::class)
private fun Uri.toDeleteNotificationIntent(): Intent {
    return Intent(
        Uuid.random().toString(),
        this,
        App.getInstance(),
        DeleteNotificationReceiver::class.java
    )
}

@OptIn(ExperimentalUuidApi::class)
private fun Uri.toContentNotificationIntent(): Intent {
    return Intent(
        Uuid.random().toString(),
        this,
        App.getInstance(),
        OmniActivity::class.java
    )
}
