/*
 * Article bookmark; neither field has a default, so both must be present under their snake_case
 * serial names.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Bookmark(
    @SerialName("article_id") val articleId: String,
    @SerialName("created_at") val createdAt: String
)
