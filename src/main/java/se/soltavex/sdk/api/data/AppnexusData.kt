package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppnexusData(
    @SerialName("member_id") val memberId: String,
    @SerialName("inventory_code") val inventoryCode: String,
    @SerialName("ad_formats") private val formats: List<String>? = null,
    @SerialName("sizes") val sizes: List<AdSize>
) {
    // An empty format list is treated the same as no formats at all
    val adFormats: List<String>? = formats?.takeIf { it.isNotEmpty() }

    companion object {
        /**
         * Blank codes and no sizes; because the format list is empty, adFormats is null here.
         */
        val default = AppnexusData("", "", listOf(), listOf())
    }
}
