/*
 * Holds one subscribed topic as decoded from JSON by kotlinx.serialization.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs only topic_id and title; any other missing key takes its default.
 */
@Serializable
data class SubscribedTopic(
    @SerialName("topic_id") val topicId: String,
    val title: String,
    @SerialName("push_level") val pushLevel: Int = 0,
    @SerialName("last_updated") val lastUpdated: String? = null,
    val type: String? = null
)
