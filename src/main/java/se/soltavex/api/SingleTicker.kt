/*
 * Serializable model of one ticker entry, whose fields are all nullable and default to null when
 * their JSON keys are missing.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SingleTicker(
    val text: String? = null,
    @SerialName("display_name") val displayName: String? = null,
    @SerialName("item_sector") val itemSector: String? = null
)
