/*
 * Content item holding an article id and an optional failure cause.
 */
package se.soltavex.sdk.api.data

data class UnloadedArticle(val articleId: String, val exception: Throwable? = null): ContentItem()
