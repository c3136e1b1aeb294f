package se.soltavex.sdk.api.content

/**
 * Where content comes from: a feed, a push notification or another entry point. Ordinals are
 * stored (the latest tab position), so new entries go at the end.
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
    /**
     * Push sources come in pairs: single notification and group summary.
     */
    BREAKING_PUSH,
    GROUP_BREAKING_PUSH,
    TOPIC_PUSH,
    GROUP_TOPIC_PUSH,
    EXTERNAL_LINK,
    SEARCH;
}
