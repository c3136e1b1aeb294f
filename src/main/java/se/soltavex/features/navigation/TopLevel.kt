/*
 * Marker interface: NavigationManager.navigateTo switches to routes that implement it instead of
 * pushing them.
 */
package se.soltavex.features.navigation

interface TopLevel
