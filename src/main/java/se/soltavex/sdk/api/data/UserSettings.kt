/*
 * Models user settings for kotlinx serialization; every field defaults to null, so absent keys
 * decode without error.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Key session_interrupted fills sessionSync.
 */
@Serializable
data class UserSettings(
    val usermix: Map<String, Double>? = null,
    @SerialName("read_history")
    val readHistory: ReadHistorySettings? = null,
    @SerialName("last_latest_feed_fetch")
    val lastLatestFeedFetch: LastLatestFeedFetchDate? = null,
    @SerialName("session_interrupted")
    val sessionSync: SessionSync? = null,
)
