/*
 * Serializable wrapper pairing a content item with its position and group size, which default to 0
 * and 1 when missing on decode.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class ContentItemWrapper(val item: ContentItem, val position: Int = 0, val groupSize: Int = 1)
