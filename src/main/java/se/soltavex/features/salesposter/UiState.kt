/*
 * Three exclusive user states: logged out, premium, or logged in without premium.
 */
package se.soltavex.features.salesposter

/**
 * The user's state as the sales poster shows it.
 */
enum class UiState {
    LoggedOut,
    Premium,
    LoggedInNoPremium
}
