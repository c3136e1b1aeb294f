/*
 * Shared LRU cache of at most five player states; get() calls create on a missed key, so a miss
 * yields a new default state instead of null.
 */
package se.soltavex.sdk.ui

import androidx.collection.LruCache

object MediaPlayerStateCache : LruCache<String, MediaPlayerState>(
    maxSize = 5,
) {

    override fun create(key: String): MediaPlayerState {
        return MediaPlayerState()
    }

}
