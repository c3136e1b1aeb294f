/*
 * Resolves a content request for a cache key according to an ApiLoadType, choosing between the
 * stored cache, a full first-page load, a sync of existing items, or appending the next page. Each
 * network result passes through updateCache, so a later Cache read sees it. Several modes call get
 * with another mode, and any branch that falls out of the when ends in a plain Load.
 */
package se.soltavex.repository

import se.soltavex.api.ApiLoadType
import se.soltavex.api.ContentItemWrapper
import se.soltavex.api.ContentResponseWrapper
import se.soltavex.repository.ContentRepository.CacheKey
import se.soltavex.repository.ContentRepository.CacheNotFoundException
import timber.log.Timber

internal suspend fun ContentRepository.getContent(
    loadType: ApiLoadType,
    key: CacheKey,
): ContentResponseWrapper<ContentItemWrapper> {
    Timber.tag("se.soltavex.repository.ContentRepository").d("get - $loadType - $key")
    when (loadType) {
        ApiLoadType.Cache -> return cache(key) ?: throw CacheNotFoundException("Cache for key - $key not found")
        ApiLoadType.Load -> return loadFirstPage(key).also { wrapper -> updateCache(key, wrapper) }
        // A valid cache is returned at once; an invalid one is still returned if sync throws,
        // while a missing cache or a null sync result falls through to Load.
        ApiLoadType.CacheOrLoad -> runCatching { get(key, ApiLoadType.Cache) }.getOrNull()?.let { cache ->
            if (isValid(cache)) {
                // Integer division gives whole seconds, so a 90500 ms difference logs 90.
                val age = (System.currentTimeMillis() - cache.timestamp) / 1000
                Timber.tag("se.soltavex.repository.ContentRepository").i("cache age: $age sec")
                return cache
            } else Timber.tag("se.soltavex.repository.ContentRepository").d("get - $loadType CACHE INVALID - $key")
            try {
                // return@let only leaves the let block, so a null sync result reaches the final
                // Load.
                return sync(key).also { wrapper -> updateCache(key, wrapper) } ?: return@let
            } catch (e: Throwable) {
                Timber.tag("se.soltavex.repository.ContentRepository").w("get - $loadType USING INVALID CACHE - $key")
                return cache
            }
        }

        ApiLoadType.Sync -> {
            // Without a cache, or when sync returns null, Sync throws instead of loading.
            val cache = runCatching { get(key, ApiLoadType.Cache) }.getOrNull()
                ?: throw Exception("No data to sync")
            return sync(key, cache.items.size).also { wrapper -> updateCache(key, wrapper) }
                ?: throw Exception("No data to sync")
        }

        ApiLoadType.SyncOrLoad -> {
            try {
                // A thrown Sync error is swallowed here, so control reaches the final Load.
                return get(key, ApiLoadType.Sync)
            } catch (e: Throwable) {
                // Fall back to loading when sync fails
            }
        }

        ApiLoadType.LoadMore -> {
            val cache = cache(key)
            if (cache == null) {
                Timber.tag("se.soltavex.repository.ContentRepository").d("Cache is empty, can't load more")
                return get(key, ApiLoadType.Load)
            }
            if (!canLoadMore(cache)) return cache
            val page = loadMore(key, cache.next!!)
            // New items are appended after the cached ones and next is replaced by the page's
            // value, so 20 cached plus 10 loaded stores 30.
            return cache.copy(items = cache.items + page.items, next = page.next)
                .also { wrapper -> updateCache(key, wrapper) }
        }
    }

    return get(key, ApiLoadType.Load)
}
