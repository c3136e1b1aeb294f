/*
 * Enumerates teaser layout kinds. Each constant carries its wire string twice: as the kotlinx
 * serial name and as the readable value property.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TeaserLayout(val value: String) {
    @SerialName("Flash")
    FLASH("Flash"),

    @SerialName("Small")
    SMALL("Small"),

    @SerialName("Large")
    LARGE("Large"),

    @SerialName("SponsoredSmall")
    SPONSORED_SMALL("SponsoredSmall"),

    @SerialName("SponsoredLarge")
    SPONSORED_LARGE("SponsoredLarge"),

    @SerialName("PassionSmall")
    PASSION_SMALL("PassionSmall"),

    @SerialName("PassionLarge")
    PASSION_LARGE("PassionLarge"),

    @SerialName("PassionSponsored")
    PASSION_SPONSORED("PassionSponsored"),

    @SerialName("Fishstick")
    FISH_STICK("Fishstick"),

    /**
     * With no SerialName, kotlinx serializes this constant as "UNKNOWN", which differs from its
     * value string "Unknown".
     */
    UNKNOWN("Unknown")
}
