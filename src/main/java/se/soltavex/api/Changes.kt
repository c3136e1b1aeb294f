/*
 * Publication time strings; updated and modified default to null when missing.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class Changes(
    val published: String,
    val updated: String? = null,
    val modified: String? = null,
)
