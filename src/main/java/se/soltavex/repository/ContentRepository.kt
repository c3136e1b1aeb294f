/*
 * Serves news-feed, search, topic and single-article content from an in-memory LRU cache, and
 * fetches it from the Content SDK when needed. Each request becomes a CacheKey, which is
 * serialized to JSON to form the cache's string key. The get and getArticle methods dispatch on
 * ApiLoadType: Cache only reads, Load fetches and stores, and CacheOrLoad reads, checks the
 * entry's age, then reloads. LoadMore and Sync extend or refresh an existing entry page by page.
 * Every fetch writes back through updateCache, so later Cache reads see it.
 */
package se.soltavex.repository

import android.util.LruCache
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import se.soltavex.App
import se.soltavex.api.ApiLoadType
import se.soltavex.api.Article
import se.soltavex.api.ContentItemWrapper
import se.soltavex.api.ContentResponseWrapper
import se.soltavex.features.newsfeed.ContentSource
import se.soltavex.sdk.Content
import se.soltavex.sdk.JSON
import se.soltavex.sdk.Session
import timber.log.Timber

object ContentRepository {
    const val TAG = "se.soltavex.repository.ContentRepository"
    /**
     * Converts minutes to milliseconds, so 30 minutes gives 1,800,000 ms; because it is lazy, the
     * value is read once and later changes to the setting are not picked up.
     */
    private val sessionTimeout by lazy { (DataStoreRepository.sessionTimeoutInMinutes * 60 * 1000).toLong() }

    /**
     * With LruCache's default sizing every entry counts as one, so at most 500 responses are kept
     * and the least recently used one is evicted first.
     */
    internal val inMemoryCache by lazy {
        LruCache<String, ContentResponseWrapper<ContentItemWrapper>>(500)
    }

    /**
     * Two keys hit the same entry only when every field, including the default host, serializes to
     * the same JSON.
     */
    @Serializable
    data class CacheKey(
        val host: String = App.omniApi,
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
    @Serializable
    data class Cache(
        val cache: Map<String, ContentResponseWrapper<ContentItemWrapper>> = emptyMap()
    )

    fun clearCache(): Unit {
        inMemoryCache.evictAll()
    }

    /**
     * Includes the Session ad-free and premium flags, so a change in subscription state makes
     * lookups miss entries stored before the change.
     */
    private suspend fun Pair<ContentSource?, String?>.toKey() = CacheKey(
        path = first.path(second),
        sort = first.sort(),
        category = first.categoryId(second),
        topics = first.topicIds(second),
        userMix = first.userMix(),
        query = first.query(second),
        adsFree = Session.isAdFree,
        premium = Session.isPremium,
    )
    /**
     * The path "topics" sends loads for this key to the topics branches of loadFirstPage and
     * loadMore.
     */
    private fun TopicType.toKey() = CacheKey(
        path = "topics",
        sort = sort(),
        type = type(),
        typeNot = typeNot(),
    )

    // entries are stored under the JSON form of their key
    internal fun cache(key: CacheKey) =
        inMemoryCache.get(
            JSON.encodeToString(key)
        )

    /**
     * Returns null on a miss, as LruCache.get does.
     */
    private suspend fun cache(source: ContentSource? = null, id: String? = null) =
        cache(cacheKey(source, id))

    private suspend fun cacheKey(source: ContentSource? = null, id: String? = null)=
        (source to id).toKey()

    /**
     * Any exception from encoding or putting is captured in the returned Result, which callers
     * ignore, so a failed store never fails the load.
     */
    private fun updateCache(
        key: CacheKey,
        value: ContentResponseWrapper<ContentItemWrapper>
    ) = runCatching {
        inMemoryCache.put(
            JSON.encodeToString(key),
            value)
    }

    /**
     * 120,000 ms, the default maximum age in isValid.
     */
    const val TWO_MINUTES = 60L * 1000L * 2L

    suspend fun getArticlesFromIds(
        source: ContentSource,
        loadType: ApiLoadType = ApiLoadType.CacheOrLoad,
        id: String?,
        articleIds: Array<String>
    ): ContentResponseWrapper<ContentItemWrapper> =
        withContext(Dispatchers.IO) {
            when (loadType) {
                // Items that are not Articles have a null id and are dropped by the filter.
                ApiLoadType.Cache -> {
                    // cached content of the source, reduced to the requested articles
                    cache(cacheKey(source, id))?.let {
                        it.copy(
                            items = it.items.filter { item ->
                                articleIds.contains((item.item as? Article)?.id)
                            }
                        )
                    } ?: throw CacheNotFoundException("$source, not in cache")
                }
                // The cache is used only if it is younger than two minutes and contains every
                // requested id; cached ids a and c with requested a and b fails the check and
                // loads.
                ApiLoadType.CacheOrLoad -> {
                    runCatching {
                        getArticlesFromIds(source, ApiLoadType.Cache, id, articleIds)
                    }.getOrNull()?.let {
                        if(isValid(it) && articleIds.all { articleId -> it.items.any { item -> (item.item as? Article)?.id == articleId } }) {
                            it
                        } else {
                            Timber.tag(TAG).d("getArticlesFromIds: Source: $source - LoadType: ${loadType.name} CACHE INVALID, id: $id")
                            getArticlesFromIds(source, ApiLoadType.Load, id, articleIds)
                        }
                    } ?: getArticlesFromIds(source, ApiLoadType.Load, id, articleIds)
                }
                ApiLoadType.LoadMore -> throw Exception("ApiLoadType not supported, source: $source, id: $id")
                ApiLoadType.Sync -> throw Exception("ApiLoadType not supported, source: $source, id: $id")
                ApiLoadType.SyncOrLoad -> throw Exception("ApiLoadType not supported, source: $source, id: $id")
                // Stores the fetched articles under the same source key that the Cache branch
                // reads.
                ApiLoadType.Load -> {
                    Content.getContentFromIds(articleIds).toContentResponseWrapper().also {
                        updateCache(cacheKey(source, id), it)
                    }
                }
            }
        }

    suspend fun search(
        loadType: ApiLoadType = ApiLoadType.CacheOrLoad,
        query: String? = null
    ): ContentResponseWrapper<ContentItemWrapper> {
        // A null query returns an empty wrapper without touching the cache or the network.
        if (query != null) {
            return getContent(ContentSource.SEARCH, loadType, query)
        }
        return ContentResponseWrapper()
    }

    suspend fun getContent(
        source: ContentSource,
        loadType: ApiLoadType = ApiLoadType.CacheOrLoad,
        id: String? = null
    ): ContentResponseWrapper<ContentItemWrapper> {
        Timber.tag(TAG).d("getContent: Source - $source, LoadType: ${loadType.name}, request id: $id")
        // Feed entries go through get, whose CacheOrLoad uses the default two-minute age rather
        // than mapAge.
        return get(Pair(source, id).toKey(), loadType)
    }

    suspend fun getContent(
        type: TopicType,
        loadType: ApiLoadType = ApiLoadType.CacheOrLoad
    ): ContentResponseWrapper<ContentItemWrapper> {
        Timber.tag(TAG).d("getContent - Type: ${type.name}, LoadType: ${loadType.name}")
        return get(type.toKey(), loadType)
    }
    suspend fun getTopicTitle(topicId: String): String =
        withContext(Dispatchers.IO) {
            Content.getTopic(topicId).title
        }

    @Throws(CacheNotFoundException::class)
    internal suspend fun getArticle(
        source: ContentSource?,
        id: String? = null,
        loadType: ApiLoadType = ApiLoadType.CacheOrLoad,
        articleId: String
    ): ContentResponseWrapper<ContentItemWrapper> {
        Timber.tag(TAG).d("getArticle: Source: $source - LoadType: ${loadType.name}, article id: $articleId")
        return when (loadType) {
            ApiLoadType.Cache -> {
                // Looks up the entry written by the Load branch below, which uses a null source
                // and the article id as key.
                val cache = cache(null, articleId)
                // A missing source entry throws here; under CacheOrLoad any such failure is caught
                // and leads to a Load.
                val sourceCache = cache(source, id)!!
                val sourceArticle = getArticle(sourceCache, articleId)
                val sourceWrapper = sourceArticle?.let {
                    sourceCache.copy(
                        items = listOf(
                            ContentItemWrapper(sourceArticle, 0, 1)
                        )
                    )
                }
                // the article's own cache entry competes with its copy in the source feed
                latest(cache to sourceWrapper, articleId)
                    ?: throw CacheNotFoundException("Article $articleId cache not found")
            }
            ApiLoadType.CacheOrLoad -> {
                runCatching {
                    getArticle(source, id, ApiLoadType.Cache, articleId)
                }.getOrNull()?.let { cached ->
                    if(isValid(cached, mapAge(source))) {
                        Timber.tag(TAG).i("cache age: ${(System.currentTimeMillis() - cached.timestamp) / 1000} sec")
                        cached
                    } else {
                        Timber.tag(TAG).d("getArticle: Source: $source - LoadType: ${loadType.name} CACHE INVALID, article id: $articleId")
                        // an expired cache is still better than nothing when loading fails
                        runCatching {
                            getArticle(source, id, ApiLoadType.Load, articleId)
                        }.getOrElse {
                            Timber.tag(TAG).w("getArticle: Source: $source - LoadType: ${loadType.name} using INVALID CACHE, article id: $articleId")
                            cached
                        }
                    }
                } ?: getArticle(source, id, ApiLoadType.Load, articleId)
            }
            ApiLoadType.LoadMore -> throw Exception("ApiLoadType not supported for single article requests, articleId: $articleId")
            // All three types fetch the article directly, with no cache read, and store it under
            // the article-only key.
            ApiLoadType.Sync, ApiLoadType.SyncOrLoad, ApiLoadType.Load -> {
                Content.getArticle(articleId).toContentResponseWrapper()
                    .let {
                        val key = Pair(null, articleId).toKey()
                        updateCache(key, it)
                        it
                    }
            }
        }
    }
    /**
     * Push, external-link and article sources get two minutes; all other sources, and a null
     * source, get the session timeout.
     */
    private fun mapAge(source: ContentSource?) =
        source?.let {
            when(it) {
                ContentSource.BREAKING_PUSH, ContentSource.GROUP_BREAKING_PUSH,
                ContentSource.TOPIC_PUSH, ContentSource.GROUP_TOPIC_PUSH,
                ContentSource.EXTERNAL_LINK, ContentSource.ARTICLE -> TWO_MINUTES
                else -> sessionTimeout
            }
        } ?: sessionTimeout

    internal suspend fun get(key: CacheKey, loadType: ApiLoadType): ContentResponseWrapper<ContentItemWrapper> =
        withContext(Dispatchers.IO) {
            when (loadType) {
                // A miss throws CacheNotFoundException so that callers can tell it apart by type.
                ApiLoadType.Cache ->
                    cache(key)
                        ?: throw CacheNotFoundException("${key.path}, not in cache")
                // A valid entry is returned as is; a stale one triggers Load, but if that fails
                // the stale entry is returned; with no entry, Load runs and its failure
                // propagates.
                ApiLoadType.CacheOrLoad -> {
                    val cache = runCatching {
                        get(key, ApiLoadType.Cache)
                    }.getOrNull()
                    cache?.let { cached ->
                        if(isValid(cached)) {
                            Timber.tag(TAG).i("cache age: ${(System.currentTimeMillis() - cached.timestamp) / 1000} sec")
                            cached
                        } else {
                            Timber.tag(TAG).d("getContent: $key - LoadType: ${loadType.name} CACHE INVALID")
                            runCatching {
                                get(key, ApiLoadType.Load)
                            }.getOrElse {
                                Timber.tag(TAG).w("getContent: $key - LoadType: ${loadType.name} using INVALID CACHE")
                                cached
                            }
                        }
                    } ?: get(key, ApiLoadType.Load)
                }
                // Needs a cached entry with a non-null next token; the new page is appended, so 20
                // cached items plus a 20-item page are stored as 40 with the new token.
                ApiLoadType.LoadMore -> {
                    val cache = cache(key)
                        ?: throw CacheNotFoundException("${key.path}, not in cache")
                    val result = key.loadMore(cache.next!!)
                    ContentResponseWrapper(cache.items + result.items, result.next).also {
                        updateCache(key, it)
                    }
                }
                // reloads as many items as are currently cached
                ApiLoadType.Sync ->
                    key.sync(cache(key)?.items?.size).also {
                        updateCache(key, it)
                    }
                // Falls back only to the cached entry, never to Load; with no entry the Sync error
                // is rethrown.
                ApiLoadType.SyncOrLoad ->
                    runCatching {
                        get(key, ApiLoadType.Sync)
                    }.getOrElse {
                        cache(key) ?: throw it
                    }
                // Replaces any cached entry, discarding pages added by LoadMore.
                ApiLoadType.Load ->
                    key.loadFirstPage().also {
                        updateCache(key, it)
                    }
            }
        }

    /**
     * Only the "articles", "search" and "topics" paths can be loaded; any other path throws.
     */
    internal suspend fun CacheKey.loadFirstPage(): ContentResponseWrapper<ContentItemWrapper> = when(path) {
        "articles" -> Content.getContent(sort, limit(), userMix, category, topics).toContentResponseWrapper()

        "search" -> Content.search(query, limit()).toContentResponseWrapper()

        "topics" -> Content.getTopics(sort, type, typeNot).toContentResponseWrapper()

        else -> throw Exception("Content path $path, not implemented")
    }
    /**
     * Search keys have no next-page branch and throw here, so LoadMore and deep Sync fail for
     * them.
     */
    internal suspend fun CacheKey.loadMore(next: String): ContentResponseWrapper<ContentItemWrapper> = when(path) {
        "topics" -> Content.loadMoreTopics(next).toContentResponseWrapper()
        "articles" -> Content.loadMoreArticles(next).toContentResponseWrapper()
        else -> throw Exception("Content path $path, not implemented")
    }

    // loads the first page, then further pages until cacheSize items are loaded or no more pages exist
    internal suspend fun CacheKey.sync(cacheSize: Int? = null): ContentResponseWrapper<ContentItemWrapper> {
        // With no cacheSize the first page is returned alone, which is what Sync does when nothing
        // is cached.
        var wrapper = loadFirstPage()

        Timber.tag(TAG).i("sync, source: $this, cache size: $cacheSize, updated to size: ${wrapper.items.size}, next page: ${wrapper.next}")

        if (!canLoadMore(wrapper) || cacheSize == null || wrapper.items.count() >= cacheSize) {
            return wrapper
        }
        // Stops once the count reaches cacheSize, so it can overshoot: for cacheSize 50 and
        // 20-item pages the counts go 20, 40, 60 and 60 items are returned.
        while (true) {
            val result = loadMore(wrapper.next!!)

            val merged = wrapper.items + result.items
            wrapper = ContentResponseWrapper(merged, result.next)

            Timber.tag(TAG).i("sync, source: $this, updated to size: ${merged.size}, next page: ${wrapper.next}")

            // Checks canLoadMore on the latest page, not on the merged wrapper, since only that
            // page carries the current next token.
            if (!canLoadMore(result) || wrapper.items.count() >= cacheSize) {
                return wrapper
            }
        }
    }

    /**
     * The comparison is strict, so an entry exactly maxAge old is invalid; with the default, one
     * stored 130,000 ms ago fails.
     */
    private fun <T> isValid(wrapper: ContentResponseWrapper<T>, maxAge: Long = TWO_MINUTES) =
        run { Timber.tag(TAG).i("maxAge: $maxAge") }
            .let { System.currentTimeMillis() - wrapper.timestamp < maxAge }

    /**
     * It extends IOException, so callers that handle I/O errors also catch cache misses.
     */
    class CacheNotFoundException(message: String) : IOException(message)
}
