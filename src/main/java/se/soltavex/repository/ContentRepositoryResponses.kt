/*
 * Turns article, search and topic responses into ContentResponseWrapper lists of
 * ContentItemWrapper, and derives request path and query values from a ContentSource or TopicType.
 * Article lists arrive as groups per story; groups are filtered, deduplicated, boxed when they
 * hold several items, then flattened with each item's index and group size. Query helpers return
 * null when a parameter does not apply to the source. userMix suspends on a Settings flow, and
 * topicIds reads one through runBlockingFirst.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.first
import se.soltavex.api.Article
import se.soltavex.api.ArticleResponse
import se.soltavex.api.ArticlesResponse
import se.soltavex.api.Box
import se.soltavex.api.ContentItem
import se.soltavex.api.ContentItemWrapper
import se.soltavex.api.ContentResponseWrapper
import se.soltavex.api.SearchResponse
import se.soltavex.api.TopicsResponse
import se.soltavex.api.UnsupportedArticle
import se.soltavex.api.filterArticles
import se.soltavex.api.lastUpdateAt
import se.soltavex.features.newsfeed.ContentSource
import se.soltavex.sdk.Settings
import se.soltavex.utils.runBlockingFirst

/**
 * Paging continues only with a next link and a non-empty page, so an empty page that still has a
 * next link stops loading.
 */
fun <T> ContentResponseWrapper<T>.canLoadMore(): Boolean = next != null && items.isNotEmpty()
/**
 * Only items kept by filterArticles are searched; the first match is returned, or null.
 */
fun ContentResponseWrapper<ContentItemWrapper>.getArticle(articleId: String) =
    filterArticles(items).find { it.articleId==articleId }

/**
 * The single article becomes a one-item list at index 0 of a group of size 1.
 */
private fun ArticleResponse.toContentResponseWrapper() = ContentResponseWrapper(listOf(ContentItemWrapper(article, 0, 1)))
private fun ArticlesResponse.toContentResponseWrapper() = ContentResponseWrapper(articles.flatMapToContentItemWrapper(), links.next)
/**
 * Topics come before articles and indices run across the combined list, e.g. 2 topics and 3
 * articles give indices 0 to 4, each with size 5.
 */
private fun SearchResponse.toContentResponseWrapper() = ContentResponseWrapper((topics + articles).toContentItemWrapper())
fun TopicsResponse.toContentResponseWrapper() = ContentResponseWrapper(topics.map { ContentItemWrapper(it, 0, 1) }, links.next)

// each group contains the articles for a story; drop unsupported and duplicate groups, wrap each group into a box, then flatten
private fun List<List<ContentItem>>.flatMapToContentItemWrapper(): List<ContentItemWrapper> = filterValidItems().flatMap { group ->
    group.wrapIntoBoxes().filterNot { it is ContentItem.Unknown }.toContentItemWrapper()
}

/**
 * A group is dropped only when it has an UnsupportedArticle and no Article at all; mixed groups
 * survive.
 */
private fun List<ContentItem>.matchUnsupportedArticles(): Boolean = any { it is UnsupportedArticle } && none { it is Article }
// the articleId of the first article, otherwise the first known item, otherwise an empty string
private fun List<ContentItem>.buildGroupId(): String = (firstOrNull { it is Article } as Article?)?.articleId
    ?: firstOrNull { it !is ContentItem.Unknown }?.toString() ?: ""
private fun List<List<ContentItem>>.filterValidItems(): List<List<ContentItem>> = filterNot { it.matchUnsupportedArticles() }
    .distinctBy { // remove duplicate groups
        // The first group per id wins; ids of groups without an Article come from an item's
        // toString, so duplicates there depend on that output.
        it.buildGroupId()
    }

/**
 * A boxed group yields a single wrapper at index 0 with size 1.
 */
private fun List<ContentItem>.toContentItemWrapper(): List<ContentItemWrapper> =
    mapIndexed { index, contentItem -> ContentItemWrapper(contentItem, index, size) }

// groups with more than one item become a single static box
private fun List<ContentItem>.wrapIntoBoxes() = if (size>1) listOf(Box("", articles = this).apply { dynamicBox = false }) else this

// the sort query
private fun ContentSource?.sort() = when(this) {
    // Null and any source not listed, such as SEARCH, send no sort value.
    ContentSource.LATEST, ContentSource.TOPIC, ContentSource.STORY, ContentSource.SUBSCRIPTIONS_SUBJECT, ContentSource.SUBSCRIPTIONS_CHRONOLOGICAL, ContentSource.RIGHT_COLUMN -> "latest"
    ContentSource.TOP, ContentSource.CATEGORY -> "newsmix"
    ContentSource.BOOKMARKS -> "bookmarks"
    else -> null
}

/**
 * Without a source the path targets a single article by its id.
 */
internal fun ContentSource?.path(articleId: String?=null) = when (this) {
    null -> "articles/$articleId"
    ContentSource.SEARCH -> "search"
    else -> "articles"
}

/**
 * Search keys request up to 100 items; other keys and a null key leave the limit unset.
 */
internal fun ContentRepository.CacheKey?.limit() = if (this?.path == "search") 100 else null

// the usermix query
internal suspend fun ContentSource?.userMix() = if (this != ContentSource.LATEST && this != ContentSource.TOP) null else
    Settings.usermixFlow.first()?.toQueryStrings()

/**
 * e.g. {"sport": 0.5} becomes {"usermix[sport]": "0.5"}; a null map stays null.
 */
fun Map<String, Double>?.toQueryStrings(): Map<String, String>? =  this?.mapKeys {  "usermix[${it.key}]" }?.mapValues { it.value.toString() }

internal fun ContentSource?.topicIds(id: String?=null) = when (this) {
    ContentSource.TOPIC, ContentSource.STORY, ContentSource.SUBSCRIPTIONS_SUBJECT -> listOf(id)
    // Subscribed topic ids are deduplicated, keeping first occurrences in order.
    ContentSource.SUBSCRIPTIONS_CHRONOLOGICAL, ContentSource.RIGHT_COLUMN -> runBlockingFirst { Settings.subscribedTopicsFlow }?.distinctBy { it.topicId }?.map { it.topicId }
    else -> null
}

internal fun ContentSource?.categoryId(id: String) = if (this == ContentSource.CATEGORY) id else null
internal fun ContentSource?.query(id: String) = if (this == ContentSource.SEARCH) id else null

/**
 * The when has no else, so a new TopicType needs a branch here.
 */
private fun TopicType.sort() = when(this) {
    TopicType.CURRENT -> "current"
    TopicType.COMPANIES, TopicType.SUBJECTS, TopicType.POPULAR -> "popular"
    TopicType.STATIC -> "static"
    TopicType.ALL -> "alphabetical"
}

/**
 * COMPANIES asks for organization topics, while SUBJECTS excludes them; other types apply neither
 * filter.
 */
internal fun TopicType.type() = if (this == TopicType.COMPANIES) "organization" else null
internal fun TopicType.typeNot() = if (this == TopicType.SUBJECTS) "organization" else null
/**
 * Keeps the response whose copy of the article was updated later; equal update times keep first.
 */
internal fun Pair<ContentResponseWrapper<ContentItemWrapper>?, ContentResponseWrapper<ContentItemWrapper>?>.latest(articleId: String) =
    if (first?.getArticle(articleId).lastUpdateAt() >= second?.getArticle(articleId).lastUpdateAt()) first else second
