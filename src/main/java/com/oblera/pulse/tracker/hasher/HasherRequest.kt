/*
 * Serializable fields of a hash request; any of them may be null.
 */
package com.oblera.pulse.tracker.hasher

import kotlinx.serialization.Serializable

@Serializable
internal data class HasherRequest(
    val clientId: String?,
    val trackerType: String?,
    val trackerVersion: String?,
    val userId: String?,
    val environmentId: String?,
)
