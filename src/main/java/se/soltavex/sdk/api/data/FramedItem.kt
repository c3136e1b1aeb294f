/*
 * Groups articles into one serializable content item with an optional header, footer and style.
 * JSON may carry either an "articles" list or a single "article", and the lazy content property
 * merges them into one list that size counts.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FramedItem(
    val type: ContentItemType = ContentItemType.Unknown,
    val header: Header? = null,
    val footer: Footer? = null,
    val style: Article.Style = Article.Style.REGULAR,
    @SerialName("articles") private val _contentList: List<ContentItem>? = null,
    @SerialName("article") private val _content: ContentItem? = null,
    val name: String? = null,
): ContentItem() {
    // Uses the article list if present, else the single article, else nothing.
    val content: List<ContentItem> by lazy {
        // An empty "articles" list still wins over a present "article", giving size 0.
        _contentList ?: _content?.let(::listOf) ?: emptyList()
    }
    val size: Int by lazy { content.size }

    @Serializable
    data class Header(
        val content: List<ContentItem>,
        val actions: List<ActionsItem>? = null,
    ) {
        /**
         * Serialized under the name FeedItemVignette, so it can appear among header content items.
         */
        @Serializable
        @SerialName("FeedItemVignette")
        data class Vignette(
            val primaryVignette: String? = null,
            val secondaryVignette: String? = null,
            val link: ContentItemLink? = null,
        ) : ContentItem()
    }

    @Serializable
    data class Footer(
        val content: List<ContentItem>,
    )
}
