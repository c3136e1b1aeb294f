/*
 * Banner type decoded from its serialized name; each constant's SerialName sets the wire string.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BannerType {
    @SerialName("SponsorBanner")
    SPONSORED,

    @SerialName("AppnexusBanner")
    PREBID_OR_XANDR
}
