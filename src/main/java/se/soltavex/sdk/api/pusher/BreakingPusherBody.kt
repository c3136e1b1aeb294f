/*
 * Serializable request body pairing a device type, by default fcm, with per-category subscription
 * flags.
 */
package se.soltavex.sdk.api.pusher

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BreakingPusherBody(
	@SerialName("device_type") val deviceType: String = "fcm",
	val categories: Map<String, Boolean>
)
