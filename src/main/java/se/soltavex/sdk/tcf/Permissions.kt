/*
 * Serializable wrapper around a required list of Permission entries, which has no default.
 */
package se.soltavex.sdk.tcf

import kotlinx.serialization.Serializable

@Serializable
data class Permissions(
    val permissions: List<Permission>
)
