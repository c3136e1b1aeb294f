/*
 * Sets up the chronological subscriptions newsfeed: its title, content source, listing type, and
 * empty-list icon and texts.
 */
package se.soltavex.features.newsfeed

import se.soltavex.R
import se.soltavex.sdk.api.content.Source

class SubscriptionsChronologicalViewModel : NewsfeedViewModel() {

    override val title = "Bevakningar"

    override val contentSource: Source = Source.SUBSCRIPTIONS_CHRONOLOGICAL
    override val listingType: NewsfeedType = NewsfeedType.SUBSCRIPTIONS_CHRONOLOGICAL

    override val emptyListIconDefault = R.drawable.ic_subscription_star
    override val emptyListErrorTitle = R.string.empty_subscriptions_list_title
    override val emptyListErrorText  = R.string.empty_subscriptions_list_desc

    /**
     * Runs after the override initializers above, so init() sees their values.
     */
    init {
        init()
    }
}
