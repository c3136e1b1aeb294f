/*
 * Describes a link to an evergreen article as a ResourceItem subtype, encoded under the
 * "EvergreenArticleLink" type name.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The vignette may be missing from the input, and it then decodes as null.
 */
@Serializable
@SerialName("EvergreenArticleLink")
data class ResourceEverGreenArticleLink(
    @SerialName("article_id")
    val articleId: String,
    val title: String,
    @SerialName("is_premium")
    val isPremium: Boolean,
    val vignette: Inscription.Vignette? = null,
) : ResourceItem()
