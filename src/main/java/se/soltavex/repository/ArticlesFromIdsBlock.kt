/*
 * Fetches several articles by id through ContentRepository.getArticle and merges their items into
 * one ContentResponseWrapper. Each id is requested in array order, and the items keep that order.
 */
package se.soltavex.repository

import java.io.IOException

import kotlinx.coroutines.CoroutineScope

import se.soltavex.api.ApiLoadType
import se.soltavex.api.ContentItemWrapper
import se.soltavex.api.ContentResponseWrapper
import se.soltavex.features.newsfeed.ContentSource

import timber.log.Timber

private class ArticlesFromIdsBlock(
    private val source: ContentSource?,
    private val loadType: ApiLoadType,
    private val articleIds: Array<String>,
    private val id: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): ContentResponseWrapper<ContentItemWrapper> {
        Timber.tag("se.soltavex.repository.ContentRepository")
            .d("getArticlesFromIds: Source - $source, loadType: $loadType, ids: ${articleIds.joinToString()}")
        val articles = articleIds.map {
            // An exception for one id becomes an empty wrapper, so the remaining ids are still
            // requested and counted.
            runCatching {
                ContentRepository.getArticle(
                    source,
                    id,
                    loadType,
                    it,
                )
            }.getOrElse {
                ContentResponseWrapper()
            }
        }.filter {
            it.items.isNotEmpty()
        }.flatMap { it.items }
        // With ids a and b, where a throws and b returns two items, the result holds those two
        // items. The IOException is raised only when every id gives nothing.
        return if (articles.isEmpty()) {
            throw IOException()
        } else {
            ContentResponseWrapper(articles)
        }
    }
}
