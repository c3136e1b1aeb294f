/*
 * Serializable author record whose four string fields default to null, so input may omit any of
 * them.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class BylineAuthor(
    val title: String? = null,
    val id: String? = null,
    val newsroom: String? = null,
    val email: String? = null
)
