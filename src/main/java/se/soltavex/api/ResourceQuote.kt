package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a quote for a resource item.
 *
 * @property author The author of the quote.
 * @property paragraphs The paragraphs that make up the quote.
 */
@SerialName("Quote")
@Serializable
public data class ResourceQuote(val author: StringValue, val paragraphs: List<RichTextItem>) : ResourceItem()
