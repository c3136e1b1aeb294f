/*
 * Pairs each paywall button with a fixed camelCase string, available through value.
 */
package se.soltavex.features.salesposter

enum class PayWallButtonType(val value: String) {
    TRY_FOR_FREE("trialButton"),
    ALREADY_MEMBER("alreadyMemberButton"),
    LOG_IN("logInButton"),
    LOG_OUT("logOutButton"),
    HELP_AND_SUPPORT("helpAndSupportButton"),
    CHECK_SUBSCRIPTION("checkSubscriptionStatusButton")
}
