/*
 * Holds up to five player hosts by media URL, dropping the least recently used.
 */
package se.soltavex.sdk.ui

import androidx.collection.LruCache

import chaintech.videoplayer.host.MediaPlayerHost

object MediaPlayerHostCache: LruCache<String, MediaPlayerHost>(5)
