package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a link to a Story.
 */
@Serializable
@SerialName("StoryLink")
data class StoryLink(
    val topic : Topic,
    val supertag: Supertag? = null,
    @SerialName("teaser_layout")
    val teaserLayout: StoryTeaserLayout? = null,
    @SerialName("newsfeed_decoration")
    val newsfeedDecoration: Decoration? = null
) : ContentItem()
