/*
 * Serializable heading content item with a required topic; every other field is optional, and four
 * of them map to snake_case JSON keys.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the discriminator for polymorphic ContentItem decoding, and omitted optional
 * keys decode as null.
 */
@Serializable
@SerialName("StoryHeading")
public data class StoryHeading(
    val topic: Topic,
    val supertag: Supertag? = null,
    val suffix: String? = null,
    @SerialName("suffix_separator")
    val suffixSeparator: String? = null,
    @SerialName("teaser_layout")
    val teaserLayout: StoryTeaserLayout? = null,
    @SerialName("newsfeed_decoration")
    val newsfeedDecoration: Decoration? = null,
) : ContentItem()
