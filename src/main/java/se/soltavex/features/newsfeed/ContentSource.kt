/*
 * Names where content was reached from: feed listings, bookmarks, articles, push notifications,
 * external links or search.
 */
package se.soltavex.features.newsfeed

enum class ContentSource {
    TOP,
    LATEST,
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
    SEARCH;
}
