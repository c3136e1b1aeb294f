/*
 * Serializable wrapper for one optional string stored under item_sector, null when absent.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SingleTicker(
    @SerialName("item_sector")
    val itemSector: String? = null,
)
