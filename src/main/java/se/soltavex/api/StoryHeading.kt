package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Storybuilder content item that sets the display properties for the corresponding [se.soltavex.api.StoryTeaser] content item.
 *
 * @property topic The short news type portion of the story headline
 * @property supertag The text placed at the top of the story teaser (above the headline)
 * @property suffix The remainder of the story headline, which may be empty
 * @property suffixSeparator The separator character(s) between [topic] and [suffix]
 * @property teaserLayout The [se.soltavex.api.StoryTeaserLayout] for the corresponding [se.soltavex.api.StoryTeaser]
 * @property newsfeedDecoration The [se.soltavex.api.Decoration] for the corresponding [se.soltavex.api.StoryTeaser]
 */
@SerialName("StoryHeading")
@Serializable
public data class StoryHeading(
    val topic: Topic,
    val supertag: Supertag? = null,
    val suffix: String? = null,
    @SerialName("suffix_separator") val suffixSeparator: String? = null,
    @SerialName("teaser_layout") val teaserLayout: StoryTeaserLayout? = null,
    @SerialName("newsfeed_decoration") val newsfeedDecoration: Decoration? = null
) : ContentItem()
