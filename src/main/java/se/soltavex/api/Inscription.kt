/*
 * Serializable text whose value is required, while markup and a vignette with its own optional
 * value and separator may be absent.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class Inscription(
    val value: String,
    var vignette: Vignette? = null,
    val markup: List<Markup>? = null
) {

    @Serializable
    data class Vignette(
        val value: String? = null,
        val separator: String? = null
    )

}
