/*
 * Author data where each field is optional, defaulting to null when missing.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class Author(
    val id: String? = null,
    val title: String? = null,
    val image: String? = null,
    val description: String? = null,
    val contacts: List<Contact>? = null
)
