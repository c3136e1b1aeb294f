/*
 * Serializable prebid configuration: a config_id plus ad sizes, which default to 320x320 and
 * 320x400 when omitted.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrebidData(
    @SerialName("config_id")
    val configId: String,

    val sizes: List<AdSize> = defaultSizes
) {
    companion object {
        val defaultSizes = listOf(
            AdSize(320, 320),
            AdSize(320, 400)
        )
        /**
         * Single 1920x1080 size, separate from the constructor default.
         */
        val fsaSize = listOf(AdSize(1920, 1080))
    }
}
