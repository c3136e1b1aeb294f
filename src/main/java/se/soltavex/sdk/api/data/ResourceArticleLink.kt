/*
 * Serializable resource item linking to an article by ID, with a display title and an optional
 * style.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "Article" is the serial name used as the type value when this is encoded polymorphically as a
 * ResourceItem; a missing style decodes as null.
 */
@Serializable
@SerialName("Article")
data class ResourceArticleLink(
    @SerialName("article_id")
    val articleId: String,
    @SerialName("link_title")
    val linkTitle: String,
    val style: UrlStyle? = null
) : ResourceItem()
