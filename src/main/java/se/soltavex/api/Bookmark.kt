/*
 * Serializable bookmark with article id and creation time, both plain strings under snake_case
 * JSON keys.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Bookmark(
    @SerialName("article_id")
    val articleId: String,

    @SerialName("created_at")
    val createdAt: String
)
