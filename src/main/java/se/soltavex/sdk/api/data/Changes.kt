/*
 * Holds a required published timestamp string and an optional updated one.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable
import se.soltavex.sdk.util.toUTCDateTime

@Serializable
data class Changes(
    val updated: String? = null,
    val published: String
) {
    /**
     * Uses updated when it is present, otherwise published, and returns it as epoch milliseconds.
     */
    fun lastUpdateAt(): Long {
        return (updated ?: published).toUTCDateTime().toEpochMilliseconds()
    }
}
