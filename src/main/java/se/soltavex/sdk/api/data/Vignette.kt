/*
 * Serializable title and two colors read from snake_case keys, with a word count from splitting
 * the title on whitespace.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Vignette(
    val title: String? = null,
    @SerialName("bullet_color") val bulletColor: Color? = null,
    @SerialName("text_color") val textColor: Color? = null,
) {
    fun wordCount(): Int {
        // A null or empty title counts as 1, because splitting an empty string yields one empty
        // element.
        return (title ?: "").split("\\s+".toRegex()).size
    }
}
