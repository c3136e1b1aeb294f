/*
 * Supplies a preview composable that renders TabScreen on the Current tab in the Success state,
 * with no dismiss handler, over four mock topics that differ only by title.
 */
package se.soltavex.features.subscriptions

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import se.soltavex.MockViewModel

internal object `ComposableSingletons$EditSubscriptionScreenKt` {

    // Preview content: the "Current" tab filled with four mock topics.
    internal val `lambda$2003213384`: @Composable () -> Unit = {
        val tabActionList = listOf(
            mockTopic.copy(title = "Mock Topic 1"),
            mockTopic.copy(title = "Mock Topic 2"),
            mockTopic.copy(title = "Mock Topic 3"),
            mockTopic.copy(title = "Mock Topic 4")
        ).map {
            // All items are converted first because the next pass gives each one the complete list
            // through setDOMTree, so the list must exist before any linking.
            it.toViewModel(true)
        }
        tabActionList.forEach { item ->
            item.setDOMTree(parentVMList = tabActionList, viewModel = MockViewModel())
        }
        TabScreen(
            onDismiss = null,
            state = TabState(
                tabs = EditSubscriptionTabs.Current,
                state = EditSubscriptionState.Success,
                lazyListState = rememberLazyListState(),
                tabActionList = tabActionList
            )
        )
    }
}
