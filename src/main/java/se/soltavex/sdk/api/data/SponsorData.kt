package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails when color is missing, while both URLs fall back to null.
 */
@Serializable
data class SponsorData(
    /**
     * Link to a web page
     */
    @SerialName("link_url")
    val linkUrl: String? = null,

    /**
     * Logo img source
     */
    @SerialName("image_url")
    val imageUrl: String? = null,

    /**
     * Sponsor color
     */
    val color: Color,
) {
    companion object {
        val default = SponsorData("", "", Color(0, 0, 0))
    }
}
