/*
 * Decoded by kotlinx.serialization, which maps the snake_case JSON keys onto these properties;
 * none has a default, so every key must be present.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppnexusData(
    @SerialName("member_id")
    val memberId: String,
    @SerialName("inventory_code")
    val inventoryCode: String,
    @SerialName("ad_formats")
    val adFormats: List<String>,
    val sizes: List<AdSize>,
)
