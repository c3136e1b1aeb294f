/*
 * Serves the read-history tab of the latest newsfeed. An init coroutine marks the list stale each
 * time the read-articles setting emits. While it is stale, load turns any request into a full
 * Load, and a successful load clears the mark before syncing read state.
 */
package se.soltavex.features.newsfeed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.R
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source

class LatestReadNewsfeedViewModel : LatestNewsfeedViewModel() {

    /**
     * Only the settings collector sets this, and only onContentLoadSuccess resets it, so it stays
     * true after a failed load.
     */
    var hasReadArticlesChanged = false
    override val syncReadArticles = false
    override val listingType = NewsfeedType.LATEST_READ
    override val contentSource = Source.LATEST_READ
    override val title = App.instance.getString(R.string.top_bar_news_filter_read)

    init {
        viewModelScope.launch {
            Omni.instance.settings.readArticles.collectLatest {
                hasReadArticlesChanged = true
            }
        }
    }

    override fun onContentLoadSuccess() {
        hasReadArticlesChanged = false
        syncIsRead()
    }

    override fun load(loadType: LoadType) {
        viewModelScope.launch {
            // If latestTabError returns true, nothing loads and the stale flag is left unchanged.
            if (latestTabError(loadType)) return@launch
            // A changed read history forces a full reload instead of the requested load type
            super.load(if (hasReadArticlesChanged) LoadType.Load else loadType)
        }
    }
}
