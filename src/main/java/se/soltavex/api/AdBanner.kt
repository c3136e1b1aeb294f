/*
 * Describes a serializable ad banner and decides from its size list which kinds of creative id
 * apply.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdBanner(
    val type: BannerType,
    val rules: AdRules,
    @SerialName("sponsor_data") val sponsorData: SponsorData? = null,
    @SerialName("appnexus_data") val appnexusData: AppnexusData? = null
) {
    fun shouldReturnFWCreativeId(): Boolean {
        // Sizes with width 2 or height 1 are dropped, and the result is true only if a remaining
        // size has width 5; null data or sizes give false.
        return appnexusData
            ?.sizes
            ?.filter { it.width != 2 && it.height != 1 }
            ?.let { !it.isEmpty() && it.any { it.width == 5 } }
            ?: false
    }
    fun shouldReturnStandardCreativeId(): Boolean {
        // Uses the same filter, so remaining widths 5 and 3 make both checks true.
        return appnexusData
            ?.sizes
            ?.filter { it.width != 2 && it.height != 1 }
            ?.let { !it.isEmpty() && it.any { it.width != 5 } }
            ?: false
    }
}
