/*
 * Generic serializable item list; a timestamp left unset or absent from decoded input defaults to
 * the current epoch milliseconds.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class ContentResponseWrapper<T>(
    val items: List<T> = emptyList(),
    val next: String? = null,
    val timestamp: Long = System.currentTimeMillis()
)
