/*
 * Serializable push request body with per-category flags; default deviceType is omitted unless
 * Json encodes defaults.
 */
package se.soltavex.sdk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BreakingPushBody constructor(
    @SerialName("device_type") val deviceType: String = "fcm",
    val categories: Map<String, Boolean>,
)
