/*
 * Decoded vignette record whose fields all default to null when their keys are missing from the
 * input.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Two properties read snake_case keys through SerialName, and the rest use their own names.
 */
@Serializable
data class StoryVignette(
    val id: String? = null,
    val title: String? = null,
    val supertag: Supertag? = null,
    val suffix: String? = null,
    @SerialName("suffix_separator")
    val suffixSeparator: String? = null,
    @SerialName("icon_image")
    val iconImage: IconImage? = null
)
