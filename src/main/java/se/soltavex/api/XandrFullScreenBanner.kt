/*
 * Field-less singleton content item, serialized under its own tag with no data.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("NotExpectedToBePresentInNewsFeed")
data object XandrFullScreenBanner: ContentItem()
