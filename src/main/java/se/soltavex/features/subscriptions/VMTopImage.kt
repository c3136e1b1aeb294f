/*
 * Wraps the id of a topic's image asset for display.
 */
package se.soltavex.features.subscriptions

data class VMTopImage(val imageId: String)
