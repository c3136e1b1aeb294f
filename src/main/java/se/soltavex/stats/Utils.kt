/*
 * Builds page and deep-link URL strings from the configuration's domainHost and appScheme. The
 * origin builder maps a content Source and optional ids to the page an article was reached from.
 * The listing builder maps a NewsfeedType to its feed page, and two helpers give an article's web
 * URL and push URL. Every function is stateless and only concatenates strings.
 */
package se.soltavex.stats

import se.soltavex.configuration.Configuration
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.sdk.api.content.Source

/**
 * Returns null when there is neither a parent article id nor a source. The other optional
 * arguments are read only by the branch that needs them.
 */
fun buildPulseArticleOriginUrl(
    contentSource: Source?,
    configuration: Configuration,
    topicId: String? = null,
    parentArticleId: String? = null,
    categorySlug: String? = null,
    articleId: String? = null,
    searchQuery: String? = null,
): String? {
    // Use parent id if we have it as source
    val source = if (parentArticleId != null) {
        // A parent id overrides any given source, e.g. parentArticleId "123" with Source.TOP gives
        // domainHost followed by "a/123".
        Source.ARTICLE
    } else {
        contentSource
    }

    // The elvis return exits with null before the when, so the when only has to cover non-null
    // Source values.
    return when (source ?: return null) {
        Source.ARTICLE -> "${configuration.domainHost}a/${parentArticleId}"
        Source.TOP -> "${configuration.domainHost}"
        Source.LATEST -> "${configuration.domainHost}senaste"
        Source.LATEST_FOR_YOU -> "${configuration.domainHost}new-for-you"
        Source.LATEST_READ -> "${configuration.domainHost}read-articles"
        Source.CATEGORY -> "${configuration.domainHost}$categorySlug"
        Source.TOPIC -> "${configuration.domainHost}t/$topicId"
        Source.STORY -> "${configuration.domainHost}t/$topicId"
        Source.SUBSCRIPTIONS_SUBJECT, Source.SUBSCRIPTIONS_CHRONOLOGICAL -> "${configuration.domainHost}bevakningar"
        // Push sources use the app scheme deep link rather than the web host, the same format as
        // buildPulsePushUrl.
        Source.BREAKING_PUSH, Source.TOPIC_PUSH -> "${configuration.appScheme}://articles/${articleId}"
        Source.SEARCH -> "${configuration.domainHost}sok?q=${searchQuery}&tab=articles"
        Source.EXTERNAL_LINK, Source.GROUP_BREAKING_PUSH, Source.GROUP_TOPIC_PUSH, Source.RIGHT_COLUMN,
        Source.BOOKMARKS -> "${configuration.domainHost}bokmarken"
    }
}

fun buildPulseArticleUrl(
    configuration: Configuration,
    articleId: String,
): String {
    return "${configuration.domainHost}a/${articleId}"
}

fun buildPulsePushUrl(
    configuration: Configuration,
    articleId: String,
): String {
    return "${configuration.appScheme}://articles/$articleId"
}

fun buildPulseListingUrl(
    newsfeedType: NewsfeedType,
    configuration: Configuration,
    categorySlug: String? = null,
    topicId: String? = null,
    searchQuery: String? = null,
): String? {
    return when (newsfeedType) {
        NewsfeedType.TOP -> configuration.domainHost
        NewsfeedType.LATEST, NewsfeedType.LATEST_FOR_YOU, NewsfeedType.LATEST_READ -> "${configuration.domainHost}senaste"
        // Here a missing slug or topic id yields null instead of a URL.
        NewsfeedType.CATEGORY -> if (categorySlug != null) "${configuration.domainHost}$categorySlug" else null
        NewsfeedType.TOPIC, NewsfeedType.STORY -> if (topicId != null) "${configuration.domainHost}t/$topicId" else null
        NewsfeedType.SUBSCRIPTIONS_SUBJECT, NewsfeedType.SUBSCRIPTIONS_CHRONOLOGICAL, NewsfeedType.RIGHT_COLUMN -> "${configuration.domainHost}bevakningar"
        NewsfeedType.BOOKMARKS -> "${configuration.domainHost}bokmarken"
        NewsfeedType.SEARCH -> "${configuration.domainHost}sok/?q=$searchQuery"
    }
}
