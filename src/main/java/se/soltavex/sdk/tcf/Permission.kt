/*
 * Serializable purpose paired with a data list; both are nullable and default to empty.
 */
package se.soltavex.sdk.tcf

import kotlinx.serialization.Serializable

@Serializable
data class Permission(
    val purpose: String? = "",
    val data: List<String>? = listOf(),
)
