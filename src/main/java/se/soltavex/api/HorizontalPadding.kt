/*
 * Serializable padding flags for small and large devices under snake_case keys; both have no
 * default, so both must be present when decoding.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HorizontalPadding(@SerialName("small_device") val smallDevice: Boolean, @SerialName("large_device") val largeDevice: Boolean)
