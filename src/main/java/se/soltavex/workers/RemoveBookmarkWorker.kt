/*
 * A bookmark worker whose backend call removes the article id from the user's bookmarks. start
 * enqueues it with the shared network constraint and backoff.
 */
package se.soltavex.workers

import android.content.Context
import androidx.work.WorkerParameters
import se.soltavex.sdk.Omni

/**
 * Removes a bookmark from the user's settings on the backend.
 */
class RemoveBookmarkWorker(appContext: Context, params: WorkerParameters) :
	BookmarkWorker(appContext, params) {

	override suspend fun send(articleId: String) {
		Omni.instance.settings.removeBookmark(articleId)
	}

	companion object {
		fun start(articleId: String) = enqueue<RemoveBookmarkWorker>(articleId)
	}
}
