/*
 * Serializable sponsor heading with a required label; logo and size are both nullable.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class SponsorHeader(
    val label: String,
    val logo: String?,
    val size: LogoSize?,
)
