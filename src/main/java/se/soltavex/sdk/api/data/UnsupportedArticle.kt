/*
 * Singleton content item whose serial name is Unknown.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("Unknown")
@Serializable
data object UnsupportedArticle: ContentItem()
