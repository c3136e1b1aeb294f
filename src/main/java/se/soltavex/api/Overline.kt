/*
 * Serializable content item tagged "Overline", holding optional text and its decoration.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("Overline")
@Serializable
data class Overline(
	val value: String? = null,
	val decoration: Decoration? = null
	) : ContentItem()
