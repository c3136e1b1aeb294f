/*
 * A bookmark worker whose backend call adds the article id to the user's bookmarks. start enqueues
 * it with the shared network constraint and backoff.
 */
package se.soltavex.workers

import android.content.Context
import androidx.work.WorkerParameters
import se.soltavex.sdk.Omni

/**
 * Saves a bookmark in the user's settings on the backend.
 */
class AddBookmarkWorker(appContext: Context, params: WorkerParameters) :
	BookmarkWorker(appContext, params) {

	override suspend fun send(articleId: String) {
		Omni.instance.settings.addBookmark(articleId)
	}

	companion object {
		fun start(articleId: String) = enqueue<AddBookmarkWorker>(articleId)
	}
}
