package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class Inscription(
    val value: String,
    var vignette: Vignette? = null,
    val markup: List<Markup>? = null
) {
    // Words in the value plus words in the vignette, split on runs of whitespace
    fun wordCount(): Int =
        value.split("\\s+".toRegex()).size + (vignette?.wordCount() ?: 0)

    @Serializable
    data class Vignette(
        val value: String? = null,
        val separator: String? = " \u2022 "
    ) {
        // A null value counts zero words, but an empty string counts one, and leading or trailing
        // whitespace adds one.
        fun wordCount(): Int =
            value?.split("\\s+".toRegex())?.size ?: 0
    }
}
