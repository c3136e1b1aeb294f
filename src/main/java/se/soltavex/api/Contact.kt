/*
 * Serializable contact entry with an optional type and value, each null when missing from the
 * input.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val type: String? = null,
    val value: String? = null,
)
