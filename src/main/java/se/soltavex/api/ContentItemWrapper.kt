/*
 * Serializable pairing of a ContentItem with two integer fields, position and groupSize.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class ContentItemWrapper(
    val item: ContentItem,
    val position: Int,
    val groupSize: Int
)
