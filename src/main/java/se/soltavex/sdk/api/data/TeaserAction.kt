/*
 * Serializable teaser action holding three optional strings, each of which may be null.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class TeaserAction(
    val action: String?,
    val interaction: String?,
    val target: String?
)
