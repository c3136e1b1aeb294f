package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Layout used when a StoryLink is shown as a teaser.
 */
@Serializable
enum class StoryTeaserLayout {
    /**
     * The JSON uses these capitalised names, so renaming the constants keeps the wire format.
     */
    @SerialName("Passion") PASSION,
    @SerialName("Regular") REGULAR,
    @SerialName("Sponsored") SPONSORED
}
