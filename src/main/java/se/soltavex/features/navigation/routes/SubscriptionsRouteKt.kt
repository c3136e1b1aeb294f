/*
 * Renders the subscriptions screen body from a SubscriptionsViewModel: an optional edit dialog,
 * then either a two-tab row switching between the title-ordered carousel screen and the
 * chronological newsfeed, or the carousel screen alone. The current tab comes from the view
 * model's selectedTabIndex flow, collected with lifecycle awareness. A tab tap saves the matching
 * view mode in settings and can reset that tab's view model.
 */
@file:JvmName("SubscriptionsRouteKt")

package se.soltavex.features.navigation.routes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.TabRow
import se.soltavex.compose.model.OmniTabs
import se.soltavex.features.newsfeed.SubscriptionChronologicalNewsfeedWidget
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.subscriptions.EditSubscriptionDialog
import se.soltavex.features.subscriptions.SubscriptionsCarouselsScreen
import se.soltavex.features.subscriptions.SubscriptionsViewModel
import se.soltavex.sdk.settings.ViewMode
import se.soltavex.sdk.settings.setSettingsSubscriptionViewMode

@Composable
fun TabRouteContent(subscriptionsTabViewModel: SubscriptionsViewModel, showEditSubDialog: Boolean, showTabs: Boolean) {
    // The dialog is composed alongside the content below, not instead of it.
    if (showEditSubDialog) {
        EditSubscriptionDialog(subscriptionsTabViewModel)
    }

    if (!showTabs) {
        // This scope is tied to this branch of the composition, so reset coroutines launched from
        // tab taps are cancelled if the branch leaves composition.
        val coroutineScope = rememberCoroutineScope()
        val selectedTabIndex by subscriptionsTabViewModel.selectedTabIndex.collectAsStateWithLifecycle()

        // Nothing is shown until a tab index is known
        selectedTabIndex?.let { index ->
            val tabs = listOf(
                OmniTabs(stringResource(R.string.menu_action_show_topics_by_title)) {
                    SubscriptionsCarouselsScreen(subscriptionsTabViewModel)
                },
                OmniTabs(stringResource(R.string.menu_action_show_topics_chronologically)) {
                    SubscriptionChronologicalNewsfeedWidget.Widget(
                        Modifier,
                        VMItem.withViewModel(subscriptionsTabViewModel.chronologicalViewModel)
                    )
                }
            )
            // Every tap saves the view mode. Index 0 maps to CAROUSEL and any other index maps to
            // CHRONOLOGICAL.
            TabRow(
                Modifier,
                selectedIndex = index,
                tabs = tabs,
                onTabSelected = { tabIndex, isSelected ->
                    setSettingsSubscriptionViewMode(if (tabIndex == 0) ViewMode.CAROUSEL else ViewMode.CHRONOLOGICAL)
                    if (isSelected) {
                        // Only runs when the callback reports isSelected. Tab 0 resets the main
                        // view model, tab 1 resets its chronologicalViewModel, and any other index
                        // launches nothing.
                        when (tabIndex) {
                            0 -> coroutineScope.launch { subscriptionsTabViewModel.reset() }
                            1 -> coroutineScope.launch { subscriptionsTabViewModel.chronologicalViewModel.reset() }
                        }
                    }
                }
            )
        }
    } else {
        // In this branch there is no tab row, and selectedTabIndex is never collected.
        SubscriptionsCarouselsScreen(subscriptionsTabViewModel)
    }
}

/**
 * viewModel() builds the view model with the default factory, and showTabs = true means only the
 * carousel branch is shown.
 */
@Composable
private fun Preview_Content() = PreviewSetup {
    TabRouteContent(
        subscriptionsTabViewModel = viewModel(),
        showEditSubDialog = false,
        showTabs = true
    )
}
