package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a question for a resource item.
 *
 * @property paragraphs List of paragraphs representing the question.
 */
@SerialName("Question")
@Serializable
public data class ResourceQuestion(val paragraphs: List<RichTextItem>) : ResourceItem()
