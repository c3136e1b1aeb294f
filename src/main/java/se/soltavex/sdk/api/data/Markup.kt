/*
 * Serializable span that marks a text range by offset and length, with optional styling.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class Markup(
    val type: MarkupType? = null,
    val color: String? = null,
    val uri: String? = null,
    val offset: Int,
    val length: Int
)
