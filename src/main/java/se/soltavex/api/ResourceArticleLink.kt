/*
 * Serializable resource item, encoded under the name "Article", that links to an article id with a
 * title and an optional style.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Article")
data class ResourceArticleLink(
    @SerialName("article_id") val articleId: String,
    @SerialName("link_title") val linkTitle: String,
    val style: UrlStyle? = null,
) : ResourceItem()
