/*
 * Wraps one string, which decodes to empty when its value key is absent.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class StringValue(
    val value: String = ""
)
