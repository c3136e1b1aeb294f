/*
 * Serializable logo dimensions where width and height may each be absent, defaulting to null.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class LogoSize(
    val width: Int? = null,
    val height: Int? = null
)
