/*
 * Models serializable content items as a sealed hierarchy, where the serial name picks the
 * StoryVignette or Title variant and every variant shares optional subtype, group, decoration and
 * premium fields; isSupported lets callers skip the Unknown variant.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ResourceItem {
    val subtype: String? = null
    val group: GroupInformation? = null
    val decoration: Decoration? = null
    open val isPremium: Boolean? = null

    @Serializable
    @SerialName("StoryVignette")
    data class StoryVignette(
        val id: String? = null,
        val title: String? = null,
        val supertag: Supertag? = null,
        val ref: String? = null,
        val slug: String? = null,
        val suffix: String? = null,
        @SerialName("suffix_separator")
        val suffixSeparator: String? = null,
    ) : ResourceItem()

    @Serializable
    @SerialName("Title")
    data class Title(
        val text: StringValue = StringValue(),
    ) : ResourceItem()

    @Serializable
    object Unknown : ResourceItem()

    /**
     * Returns false only for the Unknown object, so both StoryVignette and Title count as
     * supported.
     */
    fun isSupported(): Boolean {
        return this !is Unknown
    }
}
