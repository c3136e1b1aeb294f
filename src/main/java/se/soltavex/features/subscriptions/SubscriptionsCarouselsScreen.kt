/*
 * Two composables share one SubscriptionsViewModel: a pull-to-refresh list that shows the followed
 * topics as carousels, and a dialog that lists the same topics so their push levels can be edited.
 * Both read the view model's subscribedTopics flow, so a push level changed through the dialog
 * shows in the list once that flow emits. The view model moves the list back to the top through
 * its scrollToTop flow. Closing the dialog always goes through dismissEditSubscriptionDialog.
 */
package se.soltavex.features.subscriptions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.OmniDialog
import se.soltavex.compose.OmniHorizontalDivider
import se.soltavex.compose.OmniPullToRefresh
import se.soltavex.compose.colors
import se.soltavex.compose.dialog.SubscribeTopicDialog
import se.soltavex.compose.widget.EmptyListActions
import se.soltavex.features.newsfeed.VMEmptyList
import se.soltavex.sdk.api.data.SubscribedTopic

/**
 * The followed topics as carousels, with a spacer between them. Its first composition starts the
 * view model's load (the Init state's callback).
 */
@Composable
fun SubscriptionsCarouselsScreen(vm: SubscriptionsViewModel) {
    // Both flows are collected only while the lifecycle is at least STARTED, so a screen in the
    // background stops collecting.
    val uiState by vm.uiState.collectAsStateWithLifecycle()
    val topics by vm.subscribedTopics.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()

    // Keyed on vm, so the collection lasts while the screen stays composed with the same view
    // model and restarts with a new one; each scrollToTop emission jumps to the first item without
    // animation.
    LaunchedEffect(vm) {
        vm.scrollToTop.collect { listState.scrollToItem(0) }
    }
    // Runs on every resume, not only on the first composition, so returning to the screen reports
    // it as shown again; nothing needs undoing on pause.
    LifecycleResumeEffect(vm) {
        vm.triggerNewsFeedShownTracking()
        onPauseOrDispose {}
    }

    // An empty list's Retry calls onRefresh, while the pull gesture calls onPullToRefresh, so the
    // two reach different view model methods.
    OmniPullToRefresh(
        uiState = uiState,
        modifier = Modifier.fillMaxSize(),
        emptyList = VMEmptyList(action = EmptyListActions.Retry(onRetry = vm::onRefresh)),
        onRefresh = vm::onPullToRefresh
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.background),
            state = listState
        ) {
            // Each topic adds two items, its keyed widget and a keyless spacer, so a spacer also
            // follows the last topic.
            topics.forEach { topic ->
                item(key = topic.topicId) { topic.Widget() }
                item(content = `ComposableSingletons$SubscriptionScreenKt`.itemSpacer)
            }
        }
    }
}

/** The followed topics; a tap opens the push-level dialog for that topic. */
@Composable
fun EditSubscriptionDialog(vm: SubscriptionsViewModel) {
    val topics by vm.subscribedTopics.collectAsStateWithLifecycle()
    OmniDialog(onDismiss = vm::dismissEditSubscriptionDialog) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                modifier = Modifier.padding(Dimen.articleListItemMarginLarge),
                text = stringResource(R.string.edit_subscription_dialog_title),
                style = App.typography.h3,
                color = colors.text
            )
            // A weight with fill = false lets the list shrink to its content, yet a long list
            // never pushes the close button out of the dialog.
            LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                topics.forEach { topic ->
                    item(key = topic.topicId) {
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The dialog is given a SubscribedTopic built from the topic's
                                    // id, title and current push level.
                                    SubscribeTopicDialog.showDialogOrLogin(
                                        SubscribedTopic(topic.topicId, topic.title, topic.pushLevel)
                                    )
                                }
                                .padding(Dimen.articleListItemMarginLarge),
                            text = topic.title,
                            style = App.typography.h6,
                            color = colors.text
                        )
                        OmniHorizontalDivider()
                    }
                }
            }
            TextButton(
                modifier = Modifier.align(Alignment.End),
                onClick = vm::dismissEditSubscriptionDialog
            ) {
                Text(
                    text = stringResource(R.string.close_button_description),
                    style = App.typography.button,
                    color = colors.componentAccented
                )
            }
        }
    }
}
