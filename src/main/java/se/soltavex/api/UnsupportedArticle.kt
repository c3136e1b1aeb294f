/*
 * Serializable ContentItem subtype with no fields, matched when the serial name is "Unknown".
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Unknown")
data object UnsupportedArticle : ContentItem()
