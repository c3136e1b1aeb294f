/*
 * Carries a device's operating system type, read and written as the JSON field os_type.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Device(
    @SerialName("os_type") val osType: String
)
