/*
 * Names each place content is requested from, from the top and latest feeds through the push kinds
 * to search and external links.
 */
package se.soltavex.sdk.api.content

/**
 * Where content is requested from. The ordinal is stored (the latest tab position), so keep the
 * order.
 */
enum class Source {
    TOP,
    LATEST,
    LATEST_FOR_YOU,
    LATEST_READ,
    CATEGORY,
    TOPIC,
    STORY,
    SUBSCRIPTIONS_SUBJECT,
    SUBSCRIPTIONS_CHRONOLOGICAL,
    RIGHT_COLUMN,
    BOOKMARKS,
    ARTICLE,
    BREAKING_PUSH,
    GROUP_BREAKING_PUSH,
    TOPIC_PUSH,
    GROUP_TOPIC_PUSH,
    EXTERNAL_LINK,
    SEARCH,
}
