/*
 * A feed view model for top news that supplies its feed type, source and title, then calls init()
 * once those are set.
 */
package se.soltavex.features.newsfeed

import se.soltavex.sdk.api.content.Source

class TopNewsfeedViewModel : NewsfeedViewModel() {

    override val listingType: NewsfeedType = NewsfeedType.TOP
    override val contentSource: Source = Source.TOP
    override val title: String = "Toppnyheter"

    /**
     * Called here, after the overrides above are initialized, so init() sees them set.
     */
    init {
        init()
    }
}
