/*
 * Holds a supertag decoded from JSON; only topic_id is required, and title may be omitted.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Supertag(
    @SerialName("topic_id") val topicId: String,
    val title: String = ""
)
