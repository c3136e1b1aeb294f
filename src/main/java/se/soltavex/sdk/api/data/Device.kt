/*
 * Carries the device's operating system type, serialized under the key os_type.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Device(
    @SerialName("os_type")
    val osType: String
)
