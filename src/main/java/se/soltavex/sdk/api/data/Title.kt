/*
 * Serializable content item named "Title" that holds optional text, null by default.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Title")
data class Title(
    val value: String? = null
) : ContentItem()
