/*
 * Placeholder item that keeps all defaults of the base view model.
 */
package se.soltavex.features.newsfeed

internal object VMUnknownItem : VMItem()
