package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Subclasses are picked on decoding by each one's SerialName, read from the class discriminator;
 * the shared properties default to null, so absent keys still decode.
 */
@Serializable
sealed class ResourceItem {

    // Shared

    val subtype: String? = null
    /**
     * Has no backing field, so it is not serialized; false only for Unknown.
     */
    val isSupported: Boolean get() = this !is Unknown
    val group: GroupInformation? = null
    val decoration: Decoration? = null

    // Types

    @SerialName("Title")
    @Serializable
    data class Title(
        val text: StringValue = StringValue()
    ) : ResourceItem()

    /**
     * All fields default to null, so any missing key still decodes.
     */
    @SerialName("StoryVignette")
    @Serializable
    data class StoryVignette(
        val id: String? = null,
        val title: String? = null,
        val supertag: Supertag? = null,
        val ref: String? = null,
        val slug: String? = null,
        val suffix: String? = null,
        @SerialName("suffix_separator")
        val suffixSeparator: String? = null
    ) : ResourceItem()

    @Serializable
    object Unknown : ResourceItem()

}
