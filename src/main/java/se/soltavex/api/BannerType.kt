/*
 * Enumerates banner kinds, serialized by their @SerialName strings instead of constant names.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BannerType {
    @SerialName("SponsorBanner")
    SPONSORED,

    @SerialName("AppnexusBanner")
    APPNEXUS
}
