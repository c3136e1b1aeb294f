/*
 * Decodes an EvergreenArticleLink resource item from article_id and is_premium keys; isPremium
 * overrides ResourceItem's member.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only vignette may be absent; other fields are required.
 */
@Serializable
@SerialName("EvergreenArticleLink")
data class ResourceEverGreenArticleLink(
    @SerialName("article_id")
    val articleId: String,
    val title: String,
    @SerialName("is_premium")
    override val isPremium: Boolean,
    val vignette: Inscription.Vignette? = null,
) : ResourceItem()
