/*
 * Serializable holder for an optional group position, which is null when the field is absent.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
public data class GroupInformation(
    val position: PositionInGroup? = null
)
