/*
 * Classifies each list as a kind of feed and maps that kind to banner destinations and tracking
 * names. The banner mapping is lossy in both directions, so the two functions are not inverses of
 * each other.
 */
package se.soltavex.features.newsfeed

import se.soltavex.sdk.api.data.BannerDestination

/** The kind of feed a list is, for banners, tracking and item layout. */
enum class NewsfeedType {
    TOP,
    LATEST,
    LATEST_FOR_YOU,
    LATEST_READ,
    CATEGORY,
    TOPIC,
    STORY,
    SEARCH,
    SUBSCRIPTIONS_SUBJECT,
    SUBSCRIPTIONS_CHRONOLOGICAL,
    BOOKMARKS,
    RIGHT_COLUMN,
}

fun NewsfeedType.isTopicOrStory(): Boolean {
    return this == NewsfeedType.TOPIC || this == NewsfeedType.STORY
}

/**
 * A null receiver falls to the else branch and gives NULL, as do STORY, SEARCH, the subscription,
 * bookmark and right-column feeds. All three latest feeds share the LATEST banner.
 */
fun NewsfeedType?.toBannerDestination(): BannerDestination {
    return when (this) {
        NewsfeedType.TOP -> BannerDestination.TOP
        NewsfeedType.LATEST,
        NewsfeedType.LATEST_FOR_YOU,
        NewsfeedType.LATEST_READ -> BannerDestination.LATEST
        NewsfeedType.CATEGORY -> BannerDestination.CATEGORY
        NewsfeedType.TOPIC -> BannerDestination.TOPIC
        else -> BannerDestination.NULL
    }
}

/**
 * Round trips can change the type: LATEST_READ maps to LATEST, and LATEST maps back to LATEST, not
 * LATEST_READ. Every destination other than the four listed returns null.
 */
fun BannerDestination.toNewsFeedType(): NewsfeedType? {
    return when (this) {
        BannerDestination.TOP -> NewsfeedType.TOP
        BannerDestination.LATEST -> NewsfeedType.LATEST
        BannerDestination.CATEGORY -> NewsfeedType.CATEGORY
        BannerDestination.TOPIC -> NewsfeedType.TOPIC
        else -> null
    }
}

fun NewsfeedType.toTrackingListName(): String {
    // This when has no else branch, so adding a NewsfeedType constant will not compile until it
    // gets a name here.
    return when (this) {
        NewsfeedType.TOP -> "Top"
        NewsfeedType.LATEST -> "Latest"
        NewsfeedType.LATEST_FOR_YOU -> "New for You"
        NewsfeedType.LATEST_READ -> "Read History"
        NewsfeedType.CATEGORY -> "Category"
        NewsfeedType.TOPIC -> "Topic"
        NewsfeedType.STORY -> "Story"
        NewsfeedType.SEARCH -> "Search"
        NewsfeedType.SUBSCRIPTIONS_SUBJECT -> "SubscriptionSubject"
        NewsfeedType.SUBSCRIPTIONS_CHRONOLOGICAL -> "SubscriptionChronological"
        NewsfeedType.BOOKMARKS -> "Bookmarks"
        NewsfeedType.RIGHT_COLUMN -> "RightColumn"
    }
}
