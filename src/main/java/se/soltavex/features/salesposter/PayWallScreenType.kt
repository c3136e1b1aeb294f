/*
 * Enumerates the three paywall screens, each tied to a fixed string.
 */
package se.soltavex.features.salesposter

/**
 * The paywall screens; value is the screen's name in tracking.
 */
enum class PayWallScreenType(val value: String) {
    PAYWALL_FIRST("paywallFirstScreen"),
    PAYWALL_SUBSCRIPTION("paywallSubscriptionScreen"),
    PAYWALL_ALREADY_MEMBER("paywallAlreadyMemberScreen")
}
