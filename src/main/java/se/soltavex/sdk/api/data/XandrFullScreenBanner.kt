/*
 * Stateless singleton ContentItem whose serial name identifies it in polymorphic serialization.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("NotExpectedToBePresentInNewsFeed")
data object XandrFullScreenBanner : ContentItem()
