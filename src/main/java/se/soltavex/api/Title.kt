/*
 * Title content item pairing optional text with an optional decoration, both defaulting to null.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("Title")
@Serializable
data class Title(
    val value: String? = null,
    val decoration: Decoration? = null,
) : ContentItem()
