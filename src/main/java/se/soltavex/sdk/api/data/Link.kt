/*
 * Models a serialized link in which only type is required.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing optional keys decode to null; the JSON keys topic_id and category_id map to camelCase
 * properties.
 */
@Serializable
data class Link(
    val type: String,
    @SerialName("topic_id")
    val topicId: String? = null,
    @SerialName("category_id")
    val categoryId: String? = null,
    val title: String? = null,
    val slug: String? = null
)
