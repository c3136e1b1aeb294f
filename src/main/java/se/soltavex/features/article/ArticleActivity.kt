/*
 * Reads the content source named in the intent's context_source extra and judges staleness: a null
 * article counts as stale, and a missing update time is measured from time zero.
 */
package se.soltavex.features.article

import android.content.Intent
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.Article

val Intent.contentSource: Source?
    get() = getStringExtra("context_source")?.let { Source.valueOf(it) }

fun Article?.lasUpdateIsLongerThan(duration: Long): Boolean {
    return this?.let {
        System.currentTimeMillis() - (it.changes?.lastUpdateAt() ?: 0L) > duration
    } ?: true
}

const val DAY_IN_MILLS = 1000L * 3600 * 24
