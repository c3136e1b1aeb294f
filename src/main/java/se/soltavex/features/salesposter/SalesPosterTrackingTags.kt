/*
 * Holds the camelCase keys, in value, for sales poster tracking data.
 */
package se.soltavex.features.salesposter

enum class SalesPosterTrackingTags(val value: String){
    ONBOARDING_MODE("onboardingMode"),
    ARTICLE_ID("articleId"),
    TOPIC_ID("topicId")
}
