/*
 * Three load states used by TabState; the preview passes Success.
 */
package se.soltavex.features.subscriptions

enum class EditSubscriptionState {
    Loading,
    Success,
    Failure
}
