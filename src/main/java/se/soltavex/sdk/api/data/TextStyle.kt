/*
 * Maps the backend's lowercase text style names onto enum constants for kotlinx.serialization; the
 * SerialName, not the constant name, must match what the server sends.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The app's named text styles; a decoration maps one style to another.
 */
@Serializable
enum class TextStyle {
    /**
     * JSON decodes these styles by name and never by ordinal, so constants may be renamed or
     * reordered as long as each SerialName stays the same.
     */
    @SerialName("h0") H0,
    @SerialName("h1") H1,
    @SerialName("h2") H2,
    @SerialName("h3") H3,
    @SerialName("h4") H4,
    @SerialName("h5") H5,
    @SerialName("h6") H6,
    @SerialName("h7") H7,
    @SerialName("h8") H8,
    @SerialName("h9") H9,
    @SerialName("body") BODY,
    @SerialName("body3") BODY3,
    @SerialName("button") BUTTON,
    @SerialName("button2") BUTTON2,
    @SerialName("cd_body") CD_BODY,
    @SerialName("cd_h1") CD_H1,
    @SerialName("cd_overline") CD_OVERLINE,
    @SerialName("feature1") FEATURE1,
    @SerialName("feature2") FEATURE2,
    @SerialName("lead") LEAD,
    @SerialName("lead2") LEAD2,
    @SerialName("overline") OVERLINE,
    @SerialName("premium_body1") PREMIUM_BODY1,
    @SerialName("premium_button2") PREMIUM_BUTTON2,
    @SerialName("premium_h0") PREMIUM_H0,
    @SerialName("premium_h1") PREMIUM_H1,
    @SerialName("premium_h2") PREMIUM_H2,
    @SerialName("premium_h3") PREMIUM_H3,
    @SerialName("premium_h6") PREMIUM_H6,
    @SerialName("premium_h8") PREMIUM_H8,
    @SerialName("quote") QUOTE,
    @SerialName("subheading") SUBHEADING,
    @SerialName("underline") UNDERLINE,
    @SerialName("underline2") UNDERLINE2,
    /**
     * UNKNOWN is decoded only from the literal name unknown; any other unlisted name fails, unless
     * JSON's coerceInputValues replaces it with the property's default.
     */
    @SerialName("unknown") UNKNOWN,
}
