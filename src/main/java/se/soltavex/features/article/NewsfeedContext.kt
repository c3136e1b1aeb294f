package se.soltavex.features.article

import kotlinx.serialization.Serializable
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.util.isNotification

@Serializable
data class NewsfeedContext(
    val parentArticleId: String? = null,
    val categoryOrTopicId: String? = null,
    val source: Source,
    val newsFeedType: NewsfeedType? = null,
    val articleIds: List<String>,
    val pushMessage: String? = null,
    val topBarTitle: String = "Nyheter",
    val isSwipeEnable: Boolean,
) {

    //property to check if the context comes from a notification
    val isNotification: Boolean by lazy {
        isNotification(source)
    }

    // property to check if it's chosen via deep link
    val isDeepLink: Boolean by lazy {
        source == Source.EXTERNAL_LINK
    }

    // property to check if it's chosen via an internal link e.g. in an article
    private val isArticleLink: Boolean by lazy {
        source == Source.ARTICLE
    }

    // property to check if it's a swipeable newsfeed, i.e. not a notification, deep link or article link
    val isNewsFeed: Boolean by lazy {
        // Swiping counts only when enabled and the source is none of notification, deep link or
        // internal article link; each of these also turns off load-more.
        isSwipeEnable && !isNotification && !isDeepLink && !isArticleLink
    }

    val supportLoadMore by lazy {
        //means user can load more content
        //only news feed can do it, other sources from searching can't do infinite page load
        isNewsFeed &&
                (source != Source.SEARCH)
    }

    companion object {
        /**
         * Builds a single-article context with swiping off from an external link, so isNewsFeed
         * and supportLoadMore are both false.
         */
        fun deepLinkContext(articleId: String) = NewsfeedContext(
            source = Source.EXTERNAL_LINK,
            articleIds = listOf(articleId),
            isSwipeEnable = false
        )
    }
}
