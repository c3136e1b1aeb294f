/*
 * Serializable wrapper for an optional group position, which decodes to null when absent.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupInformation(
    val position: PositionInGroup? = null
)
