/*
 * Turns a nullable Source and a nullable ResourceItem into the plain strings passed to tracker
 * events, and returns a string rather than null when there is no value. Source values map to fixed
 * labels. A resource is named by its Kotlin class name, with its subtype appended when it has one.
 * A null or Unknown resource yields an empty string.
 */
package se.soltavex.events

import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.ResourceItem

/**
 * Used as an expression, this when must cover null and every Source constant, so a new constant
 * will not compile until it gets a label here. LATEST, LATEST_FOR_YOU and LATEST_READ all report
 * as "Latest".
 */
fun Source?.toEventTrackerSource() = when (this) {
    null -> ""
    Source.ARTICLE ->  "Article"
    Source.TOP -> "Top"
    Source.LATEST, Source.LATEST_FOR_YOU, Source.LATEST_READ -> "Latest"
    Source.BOOKMARKS -> "Bookmarks"
    Source.SUBSCRIPTIONS_CHRONOLOGICAL -> "SubscriptionChronological"
    Source.SUBSCRIPTIONS_SUBJECT -> "SubscriptionSubject"
    Source.CATEGORY -> "Categories"
    Source.STORY -> "Story"
    Source.TOPIC -> "Topic"
    Source.EXTERNAL_LINK -> "ExternalLink"
    Source.GROUP_BREAKING_PUSH -> "GroupBreakingPush"
    Source.GROUP_TOPIC_PUSH -> "GroupTopicPush"
    Source.BREAKING_PUSH -> "BreakingPush"
    Source.TOPIC_PUSH -> "TopicPush"
    Source.SEARCH -> "Search"
    Source.RIGHT_COLUMN -> "RightColumn"
}

// Class name of the resource, suffixed with "_<subtype>" when a subtype is present
fun ResourceItem?.toMainResource() = if (this != null && this !is ResourceItem.Unknown) {
    """${this::class.simpleName}${this.subtype?.let { "_${this.subtype}" } ?: ""}"""
} else ""
