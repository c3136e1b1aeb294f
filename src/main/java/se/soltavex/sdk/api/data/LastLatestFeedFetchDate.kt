/*
 * Serializable wrapper with one nullable string value, which has no default and so must always be
 * passed when constructed.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class LastLatestFeedFetchDate(
    val value: String?,
)
