/*
 * Converts a loaded article, or each article in a content response, into VMArticleDetails that
 * carry the newsfeed context. Loaded articles keep their full Article, while unloaded ones keep
 * only their id. Lists longer than one entry then pass through filterSwipeEnabled for the
 * context's source.
 */
package se.soltavex.features.article

import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.ContentItemWrapper
import se.soltavex.sdk.api.data.ContentResponseWrapper
import se.soltavex.sdk.api.data.UnloadedArticle
import se.soltavex.sdk.api.data.flatMapArticles
import se.soltavex.sdk.api.data.swipeEnabled

fun Article.toArticleDetails(newsfeedContext: NewsfeedContext) =
    VMArticleDetails(
        article = this,
        articleId = articleId,
        newsfeedContext = newsfeedContext,
    )

/**
 * flatMapArticles yields the response's articles in order, and any entry that is neither Article
 * nor UnloadedArticle is dropped by mapNotNull before filtering.
 */
fun ContentResponseWrapper<ContentItemWrapper>.toArticleDetails(newsfeedContext: NewsfeedContext) =
    items
        .flatMapArticles()
        .mapNotNull {
            when (it) {
                is Article -> {
                    it.toArticleDetails(newsfeedContext)
                }
                is UnloadedArticle -> {
                    // An unloaded entry is built from its id and context alone, with no article
                    // passed in.
                    VMArticleDetails(
                        articleId = it.articleId,
                        newsfeedContext = newsfeedContext,
                    )
                }
                else -> null
            }
        }
        .filterSwipeEnabled(newsfeedContext.source)

/**
 * The ids keep the converted, filtered order.
 */
fun ContentResponseWrapper<ContentItemWrapper>.articleIds(
    newsfeedContext: NewsfeedContext
): List<String> = toArticleDetails(newsfeedContext).map { it.articleId }

/**
 * A list of zero or one entry comes back unchanged, so a single article is never filtered away;
 * longer lists keep only entries whose article reports swipeEnabled for the source.
 */
fun List<VMArticleDetails>.filterSwipeEnabled(source: Source) =
    if (size > 1) {
        filter { it.article.swipeEnabled(source) }
    } else {
        this
    }
