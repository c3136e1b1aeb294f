/*
 * Wraps a generic item list with optional links; any field left out takes its default, with
 * timestamp coming from nowMillis().
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable
import se.soltavex.sdk.util.nowMillis

@Serializable
data class ContentResponseWrapper<T>(
    val items: List<T> = emptyList(),
    val links: Links? = null,
    val timestamp: Long = nowMillis(),
) {
}
