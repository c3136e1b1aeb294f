/*
 * A LiveData that drives the opening of an account page. Calling open first sets Loading
 * synchronously. A coroutine on the given scope then sets Open with either a session URL or the
 * plain page URL.
 */
package se.soltavex.features.mypage

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import se.soltavex.configuration.Configuration
import se.soltavex.features.auth.SPiDManager

/**
 * Opens a page of the account site: emits Loading, then Open with a one-time session URL, so the
 * user arrives logged in. When no such URL can be had, the plain page URL is opened.
 */
class MyPageServerUrlLiveData(
    private val scope: CoroutineScope,
    private val configuration: Configuration,
) : LiveData<MyPageServerUrlLiveData.Action>() {

    sealed class Action {
        object Loading : Action()
        data class Open(val url: String, val topBarTitle: String) : Action()
        object Error : Action()
    }

    fun open(pageUrl: String, topBarTitle: String = "") {
        // Loading is set before the coroutine starts, so observers always see it before Open.
        value = Action.Loading
        scope.launch {
            // Any failure from getOneTimeSessionUrl falls back to pageUrl, so open never sets
            // Error.
            val url = runCatching {
                SPiDManager.getOneTimeSessionUrl(configuration.secrets.myPageServerClientId, pageUrl)
            }.getOrDefault(pageUrl)
            // LiveData's value setter must run on the main thread, so the scope has to dispatch
            // there.
            value = Action.Open(url, topBarTitle)
        }
    }
}
