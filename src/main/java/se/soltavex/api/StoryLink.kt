package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name fixes the polymorphic type value, so renaming the class leaves the JSON
 * unchanged.
 */
@Serializable
@SerialName("StoryLink")
/**
 * Link to a Topic, optionally with a Supertag, a teaser layout and a
 * newsfeed decoration.
 */
data class StoryLink(
    val topic: Topic,
    val supertag: Supertag? = null,
    @SerialName("teaser_layout")
    val teaserLayout: StoryTeaserLayout? = null,
    @SerialName("newsfeed_decoration")
    val newsfeedDecoration: Decoration? = null,
) : ContentItem()
