/*
 * Tracking code picks one of these three values to tell how a screen was reached.
 */
package se.soltavex.features.navigation

/**
 * How a screen was reached, for page-view tracking: a navigation to it, a switch between
 * alternatives on the same screen (tabs, chips), or a refresh of it.
 */
enum class NavigationType {
    Navigation,
    Alternative,
    Refresh,
}
