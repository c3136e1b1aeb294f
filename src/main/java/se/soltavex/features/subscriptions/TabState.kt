/*
 * Bundles one subscription-editing tab's type, state, items and scroll position; by default each
 * tab gets its own LazyListState and no items.
 */
package se.soltavex.features.subscriptions

import androidx.compose.foundation.lazy.LazyListState
import se.soltavex.features.newsfeed.VMItem

data class TabState(
    val tabType: EditSubscriptionTabs,
    val state: EditSubscriptionState,
    val listState: LazyListState = LazyListState(),
    val items: List<VMItem> = emptyList()
)
