/*
 * Unwraps a JSON body whose single required "article" key decodes to Article.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class ArticleResponse(val article: Article)
