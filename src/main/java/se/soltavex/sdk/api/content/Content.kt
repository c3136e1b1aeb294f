/*
 * Fetches article feeds, topics, search results, single articles, cards, categories and a sales
 * poster from the content API with Ktor, and keeps list responses in an in-memory LRU cache.
 * Extension functions on Source and TopicType turn a request into a CacheKey holding the path,
 * sort, category, topics, user mix, query and session flags. Content.get then uses the LoadType to
 * serve the cached entry, load the first page, append the next page or resync. Request helpers
 * build URLs under "v2" and throw IllegalStateException when the client they need is null. Every
 * response is converted into a ContentResponseWrapper of ContentItemWrapper, so feeds, topics and
 * search results have one shape.
 */
package se.soltavex.sdk.api.content

import io.github.aakira.napier.Napier
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.http.path

import androidx.collection.LruCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest

import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.ArticleResponse
import se.soltavex.sdk.api.data.CardResponse
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.api.data.ContentInjectionConfig
import se.soltavex.sdk.api.data.ContentItem
import se.soltavex.sdk.api.data.ContentItemType
import se.soltavex.sdk.api.data.ContentItemWrapper
import se.soltavex.sdk.api.data.ContentResponse
import se.soltavex.sdk.api.data.ContentResponseWrapper
import se.soltavex.sdk.api.data.SalesPosterResponse
import se.soltavex.sdk.api.data.SearchResponse
import se.soltavex.sdk.api.data.TopicResponse
import se.soltavex.sdk.api.data.TopicsResponse
import se.soltavex.sdk.api.data.UnloadedArticle
import se.soltavex.sdk.api.data.canLoadMore
import se.soltavex.sdk.api.data.getArticle
import se.soltavex.sdk.api.data.toQueryStrings
import se.soltavex.sdk.api.httpclient.noAuthHttpClient
import se.soltavex.sdk.config.contentApi
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.setSettings
import se.soltavex.sdk.settings.setSettingsBlocking
import se.soltavex.sdk.util.isNotification
import se.soltavex.sdk.util.nowMillis
import se.soltavex.sdk.util.runBlockingFirst

const val TAG = "Content"
const val apiVersion = "v2"
/**
 * The default freshness window for cached lists is 120_000 ms.
 */
const val twoMinutes = 60_000L * 2

/**
 * Age is now minus timestamp, and a null maxAge becomes Long.MAX_VALUE, so such an entry never
 * expires. With the default, an entry stamped 119_999 ms ago is valid and one stamped 120_000 ms
 * ago is not. With maxAge 0 any entry of age 0 or more is invalid.
 */
private fun <T> ContentResponseWrapper<T>.isValid(maxAge: Long? = twoMinutes): Boolean {
    Napier.i("maxAge: $maxAge", tag = TAG)
    return nowMillis().minus(timestamp) < (maxAge ?: Long.MAX_VALUE)
}

private fun <T> Map<ContentInjectionConfig.Priority, ContentResponseWrapper<T>>.isValid(maxAge: Long? = twoMinutes): Boolean {
    return if (isEmpty()) {
        false
    } else {
        values.all { it.isValid(maxAge) }
    }
}

/**
 * Notifications get 0, so a cached article never counts as fresh and CacheOrLoad tries the
 * network. Other sources get null, which means no expiry in isValid.
 */
private fun Source.maxAge(): Long? =
    if (isNotification()) {
        0L
    } else {
        null
    }

/**
 * The single article becomes a one-item list, so getArticle returns the same wrapper type as the
 * feeds.
 */
private fun ArticleResponse.toContentResponseWrapper() =
    ContentResponseWrapper<ContentItemWrapper>(listOf(ContentItemWrapper(article)))

/**
 * Topics come first, then articles. Each list is indexed on its own, so article positions restart
 * at 0 after the topics.
 */
private fun SearchResponse.toContentResponseWrapper() =
    ContentResponseWrapper<ContentItemWrapper>(topics.toContentItemWrapper() + articles.toContentItemWrapper())

private fun TopicsResponse.toContentResponseWrapper() =
    ContentResponseWrapper<ContentItemWrapper>(topics.map { ContentItemWrapper(it) }, links)

private fun ContentResponse.toContentResponseWrapper() =
    ContentResponseWrapper<ContentItemWrapper>(toContentItemWrapper(), links)

/**
 * Unknown items are dropped before indexing, so positions stay consecutive: for [A, Unknown, B], A
 * gets 0 and B gets 1. groupSize is the item's own size, not the list size.
 */
private fun ContentResponse.toContentItemWrapper() =
    content.filter { it.type != ContentItemType.Unknown }.mapIndexed { i, it ->
        ContentItemWrapper(
            item = (it),
            position = i,
            groupSize = it.size
        )
    }

/**
 * groupSize is the whole list's size: three items get positions 0, 1 and 2, each with groupSize 3.
 */
private fun List<ContentItem>.toContentItemWrapper() =
    mapIndexed { i, it ->
        ContentItemWrapper(
            item = it,
            position = i,
            groupSize = size
        )
    }

/**
 * Gives the sort parameter for the articles endpoint. Sources not listed, and null, send no sort.
 */
private fun Source?.sort(): String? =
    when (this) {
        Source.LATEST,
        Source.TOPIC,
        Source.STORY,
        Source.SUBSCRIPTIONS_SUBJECT,
        Source.SUBSCRIPTIONS_CHRONOLOGICAL,
        Source.RIGHT_COLUMN -> "latest"

        Source.TOP,
        Source.CATEGORY -> "newsmix"

        Source.BOOKMARKS -> "bookmarks"

        null -> null
        else -> null
    }

/**
 * Only LATEST and TOP have a feed name, and userMix sends weights only when this is non-null.
 */
private fun Source?.feed(): String? =
    when (this) {
        Source.LATEST -> "latest"
        Source.TOP -> "top"
        null -> null
        else -> null
    }

/**
 * Gives both the request path and the key's path. A null source means a single article, so its id
 * goes into the path and each article gets its own cache entry. All other list sources share
 * "articles" and differ only in the other key fields.
 */
private fun Source?.path(
    articleId: String,
): String =
    when (this) {
        Source.SEARCH -> "search"
        Source.LATEST_READ -> "read-articles"
        Source.LATEST_FOR_YOU -> "new-for-you"
        null -> "articles/$articleId"
        else -> "articles"
    }

/**
 * Only search asks for 100 items. Other paths send no limit and leave the page size to the server.
 */
private fun Content.CacheKey?.limit(): Int? =
    if (this?.path == "search") {
        100
    } else {
        null
    }

/**
 * Single-topic sources send the given id, which may be null; getContent drops null ids before
 * sending. Chronological subscriptions and the right column read subscribedTopicsFlow through
 * runBlockingFirst and keep one entry per topicId.
 */
private fun Source?.topicIds(
    id: String? = null,
): List<String?>? =
    when (this) {
        Source.TOPIC,
        Source.STORY,
        Source.SUBSCRIPTIONS_SUBJECT -> listOf(id)

        Source.SUBSCRIPTIONS_CHRONOLOGICAL,
        Source.RIGHT_COLUMN -> runBlockingFirst {
            Omni.instance.settings.subscribedTopicsFlow
        }?.distinctBy {
            it.topicId
        }?.map {
            it.topicId
        }

        null -> null
        else -> null
    }

/**
 * A category id is used only for CATEGORY, and the search text only for SEARCH, where it becomes
 * the key's query.
 */
private fun Source?.categoryId(id: String?): String? =
    when (this) {
        Source.CATEGORY -> id
        else -> null
    }

private fun Source?.query(id: String?): String? =
    when (this) {
        Source.SEARCH -> id
        else -> null
    }

/**
 * This when has no else branch, so adding a TopicType constant needs a branch here before the code
 * compiles.
 */
private fun TopicType.sort(): String? =
    when (this) {
        TopicType.COMPANIES -> "popular"
        TopicType.CURRENT -> "current"
        TopicType.POPULAR -> "popular"
        TopicType.STATIC -> "static"
        TopicType.SUBJECTS -> "popular"
        TopicType.ALL -> "alphabetical"
    }

/**
 * COMPANIES keeps only organizations and SUBJECTS excludes them, so these two topic lists never
 * overlap.
 */
private fun TopicType.type(): String? =
    when (this) {
        TopicType.COMPANIES -> "organization"
        else -> null
    }

private fun TopicType.typeNot(): String? =
    when (this) {
        TopicType.SUBJECTS -> "organization"
        else -> null
    }

// Picks the wrapper holding the most recently updated version of the article; ties go to the first.
private fun Pair<ContentResponseWrapper<ContentItemWrapper>?, ContentResponseWrapper<ContentItemWrapper>?>.latest(
    articleId: String,
) =
    if ((first?.getArticle(articleId)?.changes?.lastUpdateAt() ?: 0) >= (second?.getArticle(articleId)?.changes?.lastUpdateAt()
            ?: 0)
    ) {
        // When neither wrapper holds the article, both sides count as 0 and first is returned,
        // even if it is null.
        first
    } else {
        second
    }

/**
 * These are the sources whose key depends on the id: topic ids for TOPIC, STORY and
 * SUBSCRIPTIONS_SUBJECT, category for CATEGORY, and query for SEARCH.
 */
fun Source.requiresId(): Boolean =
    when (this) {
        Source.TOPIC,
        Source.STORY,
        Source.SUBSCRIPTIONS_SUBJECT,
        Source.CATEGORY,
        Source.SEARCH,
        -> true

        else -> false
    }

val Source.isBreakingNotification: Boolean
    get() =
        when (this) {
            Source.BREAKING_PUSH,
            Source.GROUP_BREAKING_PUSH,
            -> true

            else -> false
        }

val Source.isTopicNotification: Boolean
    get() =
        when (this) {
            Source.TOPIC_PUSH,
            Source.GROUP_TOPIC_PUSH,
            -> true

            else -> false
        }

/**
 * Uses the unauthenticated client, with feature_flag defaulting to "dividers"; null omits it. On
 * success the list is stored through setSettings. A failure is logged and returned inside the
 * Result, not thrown.
 */
private suspend fun getCategories(
    show: String? = "dividers",
): Result<List<Category>> =
    runCatching {
        noAuthHttpClient
            ?.get(contentApi) {
                url {
                    path("v2", "categories")
                    show?.let { parameters.append("feature_flag", it) }
                }
            }?.body<List<Category>?>()
            ?: throw IllegalStateException("Http client not set")
    }.also {
        it.onSuccess { it.setSettings() }
        it.exceptionOrNull()?.let { Napier.w("Failed to fetch categories: $it") }
    }

fun List<Category>.getCategoryBySlug(slug: String): Category? = firstOrNull { it.slug == slug }

/**
 * Only the first page is requested, with offset 0. Usermix entries are added as raw query
 * parameters. Topic ids are sent as repeated "topics" parameters with nulls removed, so ["a",
 * null] becomes topics=a. A null client or a null body both end in IllegalStateException.
 */
private suspend fun getContent(
    sort: String?,
    limit: Int? = null,
    usermix: Map<String, String>? = null,
    categoryId: String? = null,
    topicIds: List<String?>? = null,
): ContentResponse =
    Omni.instance.session.token.httpClient
        ?.get(contentApi) {
            url {
                path("v2", "articles")
                sort?.let { parameters.append("sort", it) }
                parameters.append("offset", "0")
                limit?.let { parameters.append("limit", it.toString()) }
                usermix?.forEach { (key, value) -> parameters.append(key, value) }
                categoryId?.let { parameters.append("category", it) }
                topicIds?.let { parameters.appendAll("topics", it.filterNotNull()) }
            }
        }?.body<ContentResponse?>()
        ?: throw IllegalStateException("Http client not set")

/**
 * next is the relative link from the previous response and is appended after contentApi and "v2/".
 * For example, "articles?offset=20" requests contentApi + "v2/articles?offset=20".
 */
private suspend fun loadMoreArticles(
    next: String,
): ContentResponse =
    Omni.instance.session.token.httpClient
        ?.get("$contentApi$apiVersion/$next")
        ?.body<ContentResponse?>()
        ?: throw IllegalStateException("Http client not set")

private suspend fun getArticle(
    articleId: String,
): ArticleResponse =
    Omni.instance.session.token.httpClient
        ?.get(contentApi) {
            url {
                path("v2", "articles", articleId)
            }
        }?.body<ArticleResponse?>()
        ?: throw IllegalStateException("Http client not set")

/**
 * query must not be null, or the !! throws. Spaces are replaced with '+' before the value is
 * added.
 */
private suspend fun search(
    query: String?,
    limit: Int? = null,
): SearchResponse =
    Omni.instance.session.token.httpClient
        ?.get(contentApi) {
            url {
                path("v2", "search")
                parameters.append("offset", "0")
                limit?.let { parameters.append("limit", it.toString()) }
                parameters.append("query", query!!.replace(" ", "+"))
            }
        }?.body<SearchResponse?>()
        ?: throw IllegalStateException("Http client not set")

/**
 * The per-user lists go through the session token's authHttpClient(), unlike the general feeds,
 * which use httpClient.
 */
private suspend fun readContent(): ContentResponse =
    Omni.instance.session.token.authHttpClient()
        ?.get(contentApi) {
            url {
                path("v2", "read-articles")
            }
        }?.body<ContentResponse?>()
        ?: throw IllegalStateException("Http client not set")

private suspend fun newForYouContent(): ContentResponse =
    Omni.instance.session.token.authHttpClient()
        ?.get(contentApi) {
            url {
                path("v2", "new-for-you")
            }
        }?.body<ContentResponse?>()
        ?: throw IllegalStateException("Http client not set")

/**
 * Asks for the first 25 topics, filtered by where[type] and where_not[type] when those are given.
 * The request timeout defaults to 30 seconds; null leaves the client's own timeout.
 */
private suspend fun getTopics(
    sort: String?,
    type: String?,
    typeNot: String?,
    timeout: Long? = 30_000,
): TopicsResponse =
    noAuthHttpClient
        ?.get(contentApi) {
            url {
                path("v2", "topics")
                timeout?.let { timeout { requestTimeoutMillis = it } }
                parameters.append("limit", "25")
                parameters.append("offset", "0")
                sort?.let { parameters.append("sort", it) }
                type?.let { parameters.append("where[type]", it) }
                typeNot?.let { parameters.append("where_not[type]", it) }
            }
        }?.body<TopicsResponse?>()
        ?: throw IllegalStateException("Http client not set")

private suspend fun loadMoreTopics(
    next: String,
): TopicsResponse =
    noAuthHttpClient
        ?.get("$contentApi$apiVersion/$next")
        ?.body<TopicsResponse?>()
        ?: throw IllegalStateException("Http client not set")

private suspend fun getTopics(
    topicId: String,
): TopicResponse =
    noAuthHttpClient
        ?.get(contentApi) {
            url {
                path("v2", "topics", topicId)
            }
        }?.body<TopicResponse?>()
        ?: throw IllegalStateException("Http client not set")

/**
 * Turns bare article ids into UnloadedArticle placeholders, kept in the order the ids are given.
 */
fun List<String>.toContentResponseWrapper(): ContentResponseWrapper<ContentItemWrapper> =
    ContentResponseWrapper(map { ContentItemWrapper(UnloadedArticle(it)) })

/**
 * This is called only from cardsContent, which catches failures and falls back to an empty card
 * list.
 */
private suspend fun requestCards(): CardResponse =
    Omni.instance.session.token.httpClient
        .get(contentApi) {
            url {
                path("v2", "cards")
            }
        }.body<CardResponse>()

private suspend fun requestSalesPoster(): SalesPosterResponse =
    noAuthHttpClient
        .get(contentApi) {
            url {
                path("v2", "sales-poster")
            }
        }.body<SalesPosterResponse>()

/**
 * The usermix weights are sent only for the feeds that have one (top and latest).
 */
private suspend fun Source?.userMix(): Map<String, String>? =
    feed()?.let { Omni.instance.settings.usermixFlow.first()?.toQueryStrings() }

/**
 * Holds the response cache and the public loading API. The LoadType passed by the caller decides
 * whether the cache, the network or both are used.
 */
class Content {

    /**
     * Every field takes part in the key, so responses for another host or another ad-free or
     * premium state never share an entry.
     */
    data class CacheKey(
        val host: String = contentApi,
        val path: String,
        val sort: String? = null,
        val category: String? = null,
        val topics: List<String?>? = null,
        val userMix: Map<String, String>? = null,
        val query: String? = null,
        val type: String? = null,
        val typeNot: String? = null,
        val adsFree: Boolean? = null,
        val premium: Boolean? = null,
    )

    // At most 500 responses; the least recently used is dropped first.
    private val inMemoryCache = LruCache<CacheKey, ContentResponseWrapper<ContentItemWrapper>>(500)

    /**
     * The ticker, breaking and info cards, fetched anew for every session.
     */
    val cardsContent: Flow<ContentResponseWrapper<ContentItemWrapper>> =
        flow { emitAll(Omni.instance.newSessionTimestampFlow) }.mapLatest {
            // mapLatest cancels an unfinished card request when a new session timestamp arrives. A
            // failed request yields CardResponse.empty's cards, so the flow keeps emitting.
            runCatching { requestCards() }
                .onFailure { Napier.w("Failed to fetch cards: $it", tag = TAG) }
                .getOrDefault(CardResponse.empty)
                .cards
        }

    /**
     * Only a null source puts the id into the path. userMix is read from settings at key time, so
     * changed weights give a new key and therefore a separate entry. The ad-free and premium flags
     * are also taken from the session at this moment.
     */
    private suspend fun Pair<Source?, String?>.toKey() = CacheKey(
        path = first.path(second.toString()),
        sort = first.sort(),
        category = first.categoryId(second),
        topics = first.topicIds(second),
        userMix = first.userMix(),
        query = first.query(second),
        adsFree = Omni.instance.session.isAdFree,
        premium = Omni.instance.session.isPremium,
    )

    /**
     * Topic keys leave adsFree and premium null, so one topic entry serves every session state.
     */
    private fun TopicType.toKey() = CacheKey(
        path = "topics",
        sort = sort(),
        type = type(),
        typeNot = typeNot(),
    )

    /**
     * Removes every entry, so the next CacheOrLoad or SyncOrLoad call needs the network.
     */
    fun clearCache() = inMemoryCache.evictAll()

    /**
     * The id is not checked against source.requiresId(). A missing id only changes the key and the
     * request parameters.
     */
    suspend fun getContent(
        source: Source,
        type: LoadType = LoadType.CacheOrLoad,
        id: String? = null,
    ): ContentResponseWrapper<ContentItemWrapper> {
        Napier.d("getContent: $source, $type, id: $id", tag = TAG)
        return get((source to id).toKey(), type)
    }

    suspend fun getTopics(
        type: TopicType,
        loadType: LoadType = LoadType.CacheOrLoad,
    ): ContentResponseWrapper<ContentItemWrapper> {
        Napier.d("getTopics: $type, $loadType", tag = TAG)
        return get(type.toKey(), loadType)
    }

    /**
     * A null query gives an empty response without touching the cache or the network.
     */
    suspend fun search(
        loadType: LoadType = LoadType.CacheOrLoad,
        query: String? = null,
    ): ContentResponseWrapper<ContentItemWrapper> =
        if (query != null) getContent(Source.SEARCH, loadType, query) else ContentResponseWrapper()

    suspend fun getArticle(
        source: Source?,
        id: String? = null,
        type: LoadType = LoadType.CacheOrLoad,
        articleIds: String,
    ): ContentResponseWrapper<ContentItemWrapper> {
        Napier.d("getArticle: $source, $type, article id: $articleIds", tag = TAG)
        return when (type) {
            // Throws ContentCacheException only when both candidates are null.
            LoadType.Cache -> {
                // The article's own entry competes with its copy in the source feed.
                val cache = inMemoryCache[(null to articleIds).toKey()]
                // The feed key is built the same way as in getContent, so it matches only a feed
                // cached with the same id, user mix and session flags.
                val sourceCache = source?.let { inMemoryCache[(it to id).toKey()] }
                val sourceWrapper = sourceCache?.getArticle(articleIds)?.let {
                    // copy keeps the feed's timestamp and links and replaces only the items, so
                    // isValid later measures the feed's age.
                    sourceCache.copy(items = listOf(ContentItemWrapper(it)))
                }
                (cache to sourceWrapper).latest(articleIds)
                    ?: throw ContentCacheException("Article $articleIds not in cache")
            }

            // Freshness comes from the source. For a notification, maxAge is 0, so a reload is
            // tried and the cached copy is returned if it fails. For other sources, including
            // null, maxAge is null and any cached copy is returned without a request. If nothing
            // is cached, the load's errors propagate.
            LoadType.CacheOrLoad ->
                runCatching { getArticle(source, id, LoadType.Cache, articleIds) }.getOrNull()?.let { cached ->
                    if (cached.isValid(source?.maxAge())) {
                        cached
                    } else {
                        // An expired entry is still better than nothing when loading fails.
                        runCatching { getArticle(source, id, LoadType.Load, articleIds) }.getOrDefault(cached)
                    }
                } ?: getArticle(source, id, LoadType.Load, articleIds)

            // Paging makes no sense for a single article, so this always throws.
            LoadType.LoadMore -> throw ContentCacheException("LoadMore is not supported for an article: $articleIds")

            // All three modes fetch the article and overwrite only its own entry. The copy inside
            // the source feed is left as it was.
            LoadType.Sync, LoadType.SyncOrLoad, LoadType.Load ->
                getArticle(articleIds).toContentResponseWrapper().also {
                    inMemoryCache.put((null to articleIds).toKey(), it)
                }
        }
    }

    /**
     * Fetches the sales poster and stores it; null when the fetch fails.
     */
    suspend fun getSalesPoster(): SalesPosterResponse? =
        runCatching { requestSalesPoster() }
            .onSuccess { setSettingsBlocking<String, SalesPosterResponse?>(Setting.SalesPoster, it) }
            .onFailure { Napier.w("Failed to fetch the sales poster: $it", tag = TAG) }
            .getOrNull()

    /**
     * Returns the Result from getCategories, so a failure is logged and never thrown.
     */
    internal suspend fun refreshCategories() = getCategories()

    /**
     * Each mode is built from the others by recursion. Only Load, LoadMore and Sync write to the
     * cache.
     */
    private suspend fun get(key: CacheKey, loadType: LoadType): ContentResponseWrapper<ContentItemWrapper> =
        when (loadType) {
            // Never touches the network and throws when the key is missing.
            LoadType.Cache -> inMemoryCache[key] ?: throw ContentCacheException("${key.path} not in cache")

            // Uses the two-minute window. For example, an entry three minutes old triggers a
            // reload; if that fails, the stale entry is returned. A missing entry is loaded, and
            // its errors propagate.
            LoadType.CacheOrLoad ->
                inMemoryCache[key]?.let { cached ->
                    if (cached.isValid()) {
                        cached
                    } else {
                        runCatching { get(key, LoadType.Load) }.getOrDefault(cached)
                    }
                } ?: get(key, LoadType.Load)

            // With nothing cached, the first page is loaded instead. When canLoadMore says no more
            // pages exist, the cached entry is returned unchanged. A failed page fetch propagates
            // and leaves the cache as it was.
            LoadType.LoadMore -> {
                val cached = inMemoryCache[key]
                if (cached == null) {
                    get(key, LoadType.Load)
                } else if (!cached.canLoadMore()) {
                    cached
                } else {
                    // The new page is appended and its links replace the old ones.
                    val page = key.loadMore(cached.links!!.next)
                    ContentResponseWrapper(cached.items + page.items, page.links).also { inMemoryCache.put(key, it) }
                }
            }

            // Reloads as many items as are cached now.
            LoadType.Sync -> key.sync(inMemoryCache[key]?.items?.size).also { inMemoryCache.put(key, it) }

            // A failed sync falls back to the cached entry, if one exists; otherwise the sync's
            // own error is rethrown. A sync with nothing cached passes null and loads only the
            // first page.
            LoadType.SyncOrLoad ->
                runCatching { get(key, LoadType.Sync) }.getOrElse { inMemoryCache[key] ?: throw it }

            // Replaces the entry with the first page and drops any pages appended before.
            LoadType.Load -> key.loadFirstPage().also { inMemoryCache.put(key, it) }
        }

    /**
     * Dispatches on the path set by Source.path or TopicType.toKey. Any other path, such as the
     * per-article "articles/<id>", throws ContentCacheException.
     */
    private suspend fun CacheKey.loadFirstPage(): ContentResponseWrapper<ContentItemWrapper> =
        when (path) {
            "articles" -> getContent(sort, limit(), userMix, category, topics).toContentResponseWrapper()
            "search" -> search(query, limit()).toContentResponseWrapper()
            "topics" -> getTopics(sort, type, typeNot).toContentResponseWrapper()
            "read-articles" -> readContent().toContentResponseWrapper()
            "new-for-you" -> newForYouContent().toContentResponseWrapper()
            else -> throw ContentCacheException("Content path $path not implemented")
        }

    /**
     * Topic pages use the unauthenticated topics endpoint. Every other path, including search and
     * read-articles, is fetched through the session token's httpClient and read as a
     * ContentResponse.
     */
    private suspend fun CacheKey.loadMore(next: String): ContentResponseWrapper<ContentItemWrapper> =
        when (path) {
            "topics" -> loadMoreTopics(next).toContentResponseWrapper()
            else -> loadMoreArticles(next).toContentResponseWrapper()
        }

    // Loads the first page, then further pages until cacheSize items are held or no page is left.
    private suspend fun CacheKey.sync(cacheSize: Int? = null): ContentResponseWrapper<ContentItemWrapper> {
        var wrapper = loadFirstPage()
        // With a null or zero cacheSize, only the first page is kept. The loop stops at the first
        // page that reaches the size, so it can overshoot: if pages hold 20 and 45 items were
        // cached, it fetches 20, 40 and then 60 before stopping.
        while (cacheSize != null && wrapper.items.size < cacheSize && wrapper.canLoadMore()) {
            val page = loadMore(wrapper.links!!.next)
            wrapper = ContentResponseWrapper(wrapper.items + page.items, page.links)
        }
        return wrapper
    }
}
