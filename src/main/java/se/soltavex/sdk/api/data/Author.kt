/*
 * Serializable author record; every field defaults to null, so any may be missing from input.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class Author(
    val id: String? = null,
    val title: String? = null,
    val image: String? = null,
    val description: String? = null,
    val contacts: List<Contact>? = null
)
