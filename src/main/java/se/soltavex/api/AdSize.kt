/*
 * Serializable width and height pair of integers, with no range checks.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class AdSize(
    val width: Int,
    val height: Int,
)
