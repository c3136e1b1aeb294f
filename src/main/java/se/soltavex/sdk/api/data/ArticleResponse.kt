/*
 * Wraps one Article under the "article" key of a serialized response.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class ArticleResponse(val article: Article)
