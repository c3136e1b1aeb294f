package se.soltavex.api

import kotlinx.serialization.Serializable

/**
 * Sealed, so subclasses serialize polymorphically with a type discriminator.
 */
@Serializable
sealed class ContentItem {
    @Serializable
    data object Unknown : ContentItem()
}
