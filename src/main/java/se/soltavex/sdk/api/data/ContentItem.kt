package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

/**
 * Sealed, so subclasses serialize polymorphically with a type discriminator.
 */
@Serializable
sealed class ContentItem {
    /**
     * How much room the item takes in a feed; ad slots are injected by summed weight.
     */
    open val weight: Int
        get() = 1

    /**
     * False for an ad that its frequency cap keeps from loading now.
     */
    open val willLoadByFrequencyCap: Boolean
        get() = true

    fun willLoadByFrequency(rules: AdRules): Boolean = rules.willLoadByFrequency()

    @Serializable
    data object Unknown : ContentItem()
}
