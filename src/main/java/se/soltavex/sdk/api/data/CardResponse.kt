/*
 * Deserializes an optional ticker, breaking articles and info card, then builds once at
 * construction a single list that wraps each present item. Any absent part is skipped.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class CardResponse(
    val ticker: Ticker? = null,
    val breakingCards: List<Article>? = null,
    val infoCard: Article? = null,
) {
    companion object{
        /**
         * Shared instance with every field null, so its cards wrap an empty list.
         */
        val empty = CardResponse()
    }

    // Ticker, breaking cards and info card, in that order, each framed and wrapped
    val cards: ContentResponseWrapper<ContentItemWrapper> = ContentResponseWrapper(
        listOfNotNull(
            ticker?.let { listOf(FramedItem(it.type, _content = it as ContentItem)) },
            breakingCards?.map { FramedItem(it.type, _content = it as ContentItem) },
            infoCard?.let { listOf(FramedItem(it.type, _content = it as ContentItem)) }
        ).flatten().map { ContentItemWrapper(it as ContentItem) }
    )
}
