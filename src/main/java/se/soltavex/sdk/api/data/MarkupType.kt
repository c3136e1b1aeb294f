/*
 * Enumerates markup kinds; the first four serialize as namespaced style or link tags.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("type")
@Serializable
enum class MarkupType {
    @SerialName("style:strong")
    BOLD,

    @SerialName("style:em")
    ITALIC,

    @SerialName("style:underline")
    UNDERLINE,

    @SerialName("link:external")
    LINK,

    /**
     * Unannotated combined kinds serialize as their constant names.
     */
    BOLD_ITALIC,
    BOLD_LINK,
    ITALIC_LINK
}
