/*
 * Serializable record pairing a required label with an optional logo string and LogoSize.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class SponsorHeader(
    val label: String,
    val logo: String?,
    val size: LogoSize?,
)
