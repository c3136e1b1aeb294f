/*
 * Serializable padding flags for small and large devices; both snake_case keys must be present
 * when decoding.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class HorizontalPadding(
    @SerialName("small_device")
    val smallDevice: Boolean,
    @SerialName("large_device")
    val largeDevice: Boolean,
)
