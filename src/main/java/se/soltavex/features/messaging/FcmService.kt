package se.soltavex.features.messaging

import android.text.TextUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.soltavex.R
import se.soltavex.exceptions.BadPushException
import se.soltavex.sdk.Omni
import se.soltavex.sdk.config.Environment
import se.soltavex.sdk.config.environment
import se.soltavex.sdk.fcm.NotificationHelper
import se.soltavex.utils.areNotificationsEnabled
import timber.log.Timber

private const val TAG = "FcmService"

/**
 * FcmService is used for receiving push notifications and token refreshes from FCM.
 */
class FcmService : FirebaseMessagingService(), KoinComponent {
    private val notificationHelper: NotificationHelper by inject()

    override fun onMessageReceived(message: RemoteMessage) {
        // Pushes outside production are dropped before the notification or payload checks.
        if (environment != Environment.PRODUCTION) {
            return
        }

        if (!applicationContext.areNotificationsEnabled()) {
            return
        }

        Timber.tag(TAG).d("onMessageReceived: ${message.data}")

        val data: Map<String, String> = message.data
        if (data.isNotEmpty()) {
            val pushMessage = PushMessage(data)

            // Returns null unless the push passes topic or breaking validation, so invalid pushes
            // also stop here.
            val articleId = pushMessage.articleId() ?: return

            val isFromSubsTab = pushMessage.isValidTopicPush()

            // Topic is checked first. A push with null categories, a title, text and message is
            // valid for both, and shows as a topic.
            when {
                isFromSubsTab -> {
                    // Skip the topic notification if a breaking notification for the same article is already shown
                    val alreadyExists = notificationHelper.breaking.notificationAlreadyExists(articleId)
                    if (!alreadyExists) {
                        // Text is non-null here because isValidTopicPush requires it to be
                        // non-empty.
                        notificationHelper.topics.buildAndNotify(pushMessage.title.toString(), pushMessage.text!!, articleId)
                    }
                }
                pushMessage.isValidBreakingPush() -> {
                    // If there are other notifications in the group summary we delete that topic notification when publishing a breaking one.
                    if (notificationHelper.topics.notificationAlreadyExists(articleId)) {
                        notificationHelper.topics.cancelSingleNotification(articleId)
                    }

                    val isUserLoggedIn = Omni.getInstance().session.isLoggedIn()
                    // Message is non-null here because isValidBreakingPush requires it to be
                    // non-empty.
                    notificationHelper.breaking.buildAndNotify(getString(R.string.app_name), pushMessage.message!!, articleId, isUserLoggedIn)
                }
                else -> {
                    Timber.tag(TAG).d(BadPushException("Received a bad push. PushMessage: $pushMessage"))
                }
            }
        }
    }

    override fun onNewToken(newToken: String) {
        Timber.tag(TAG).d("onNewToken: $newToken")
        FCM.enqueueFcmSyncWork(newToken)
    }

    data class PushMessage(
        val unread: Int? = null,
        val title: String?,
        val text: String?,
        private val articleId: String?,
        val message: String?,
        val categories: String?
    ) {
        /**
         * Missing keys become null, and a non-numeric "unread" becomes null instead of throwing.
         */
        constructor(data: Map<String, String>) : this(
            unread = data["unread"]?.toIntOrNull(),
            title = data["title"],
            text = data["text"],
            articleId = data["article_id"],
            message = data["message"],
            categories = data["categories"]
        )

        /**
         * Retrieves the article's unique identifier after validating the push message.
         * It ensures the push message is valid for either topics or breaking news
         * and processes the article ID accordingly.
         *
         * @return The cleaned article ID as a string if valid and non-empty, or null if invalid
         */
        fun articleId(): String? {
            val validArticleId = articleId ?: return null

            return when {
                // Topic ids are kept as sent. An empty id becomes null.
                isValidTopicPush() -> validArticleId.ifEmpty { null }
                // Every "/0" is removed, so "123/0" gives "123" and "1/02/0" gives "12".
                isValidBreakingPush() -> validArticleId.replace(Regex("/0"), "").ifEmpty { null }
                else -> null
            }
        }

        /**
         * Determines if push notification can be considered valid for the Topics.
         */
        fun isValidTopicPush(): Boolean = FCM.isSubscribedToTopics() && !title.isNullOrEmpty() && !text.isNullOrEmpty() && categories == null

        /**
         * Determines if push notification can be considered valid for the Breaking News.
         */
        fun isValidBreakingPush(): Boolean = !TextUtils.isEmpty(message) && isCategoryForBreakingPushesEnabled()

        /**
         * Determines if push notification category is enabled for the breaking pushes.
         *
         * Firebase breaking push messages sent without a categories field, but we still want
         * these push messages.
         */
        private fun isCategoryForBreakingPushesEnabled(): Boolean {
            if (categories == null) {
                Timber.tag(TAG).d("Received push with null category list. PushMessage: $this")
                return true
            }

            var categoryName = categories
            // Strips each "prefix:category=" segment, so "a:category=sport" gives "sport".
            categoryName = categoryName.replace(Regex("[^:]+:category="), "")

            val isCategoryEnabled = FCM.isCategoryEnabled(categoryName)
            val isOptedOutCategory = FCM.isCategoryOptOutInUserMix(categoryName)

            // This only logs. The return below repeats the same condition.
            if (!(isCategoryEnabled && !isOptedOutCategory)) {
                Timber.tag(TAG).d("Received push for undesirable category. PushMessage: $this")
            }

            return isCategoryEnabled && !isOptedOutCategory
        }
    }
}
