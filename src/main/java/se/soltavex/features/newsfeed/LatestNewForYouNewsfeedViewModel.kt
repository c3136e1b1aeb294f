/*
 * Sets up the latest feed for new-for-you content. It loads only when read history is enabled and
 * a session is logged in, and it marks loaded teasers that were already read.
 */
package se.soltavex.features.newsfeed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.R
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source

open class LatestNewForYouNewsfeedViewModel : LatestNewsfeedViewModel() {
    override val listingType: NewsfeedType = NewsfeedType.LATEST_FOR_YOU
    override val contentSource: Source = Source.LATEST_FOR_YOU
    override val title: String = App.instance.getString(R.string.top_bar_news_filter_new)
    override val syncReadArticles: Boolean = true

    override fun onContentLoadSuccess() {
        syncIsRead()
    }

    /**
     * The gate runs inside a launched coroutine, so super.load starts asynchronously after this
     * call returns.
     */
    override fun load(loadType: LoadType) {
        viewModelScope.launch {
            if (latestTabError(loadType)) {
                return@launch
            }
            super.load(loadType)
        }
    }
}
