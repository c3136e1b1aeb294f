/*
 * Translates the content Source an item came from into the SalesPosterOrigin reported for a sales
 * poster.
 */
package se.soltavex.features.salesposter

import se.soltavex.sdk.api.content.Source

fun Source.toSalesPosterOrigin(): SalesPosterOrigin {
    // Every Source is listed and there is no else branch, so a new Source value breaks compilation
    // until it is mapped here.
    return when(this) {
        // Feed, article, category, subscription, search and right column sources all collapse to
        // TEASER.
        Source.ARTICLE -> SalesPosterOrigin.TEASER
        Source.TOP -> SalesPosterOrigin.TEASER
        Source.LATEST -> SalesPosterOrigin.TEASER
        Source.LATEST_FOR_YOU -> SalesPosterOrigin.TEASER
        Source.LATEST_READ -> SalesPosterOrigin.TEASER
        Source.BOOKMARKS -> SalesPosterOrigin.BOOKMARKS
        Source.CATEGORY -> SalesPosterOrigin.TEASER
        Source.TOPIC -> SalesPosterOrigin.TOPIC_PAGE
        // A story is reported as TOPIC_PAGE, the same as a topic.
        Source.STORY -> SalesPosterOrigin.TOPIC_PAGE
        Source.SUBSCRIPTIONS_SUBJECT -> SalesPosterOrigin.TEASER
        Source.SUBSCRIPTIONS_CHRONOLOGICAL -> SalesPosterOrigin.TEASER
        Source.SEARCH -> SalesPosterOrigin.TEASER
        // Single and group pushes of either kind all report PUSH.
        Source.BREAKING_PUSH -> SalesPosterOrigin.PUSH
        Source.GROUP_BREAKING_PUSH -> SalesPosterOrigin.PUSH
        Source.TOPIC_PUSH -> SalesPosterOrigin.PUSH
        Source.GROUP_TOPIC_PUSH -> SalesPosterOrigin.PUSH
        Source.EXTERNAL_LINK -> SalesPosterOrigin.EXTERNAL_LINK
        Source.RIGHT_COLUMN -> SalesPosterOrigin.TEASER
    }
}
