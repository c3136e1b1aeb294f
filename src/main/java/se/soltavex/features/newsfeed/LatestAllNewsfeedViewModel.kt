/*
 * Configures the latest feed for all news, using the LATEST source and the all-filter title, with
 * no collector that re-marks read articles.
 */
package se.soltavex.features.newsfeed

import se.soltavex.App
import se.soltavex.R
import se.soltavex.sdk.api.content.Source

class LatestAllNewsfeedViewModel : LatestNewsfeedViewModel() {

    override val listingType: NewsfeedType = NewsfeedType.LATEST
    override val contentSource: Source = Source.LATEST
    override val title: String = App.instance.getString(R.string.top_bar_news_filter_all)
    override val syncReadArticles = false
}
