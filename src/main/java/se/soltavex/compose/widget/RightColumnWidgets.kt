/*
 * Builds the right-column widgets: a footer that lists topics in two tabs with subscription
 * toggles, and a prompt shown when there are no subscriptions. RightColumnFooterContent keeps the
 * selected tab index in remembered state and renders a tab row whose tabs each show
 * ColumnPopularCurrent over one topic list. It passes that index to onTabClick when the lower
 * "more" button is pressed. ColumnPopularCurrent matches each topic against the subscribed list to
 * set its toggle, and RightColumnEmptyContent routes to subscription editing.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.OmniHorizontalDivider
import se.soltavex.compose.OmniToggleWithText
import se.soltavex.compose.TabRow
import se.soltavex.compose.colors
import se.soltavex.compose.dialog.SubscribeTopicDialog
import se.soltavex.compose.model.OmniTabs
import se.soltavex.features.navigation.routes.EditSubscriptionsRoute
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.subscriptions.VMSubscribedTopic
import se.soltavex.features.subscriptions.VMTopic
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.SubscribedTopic

/**
 * The caller owns the lists and both callbacks, but the selected tab lives only in this
 * composable's remembered state, so it goes back to 0 if the composable leaves composition.
 */
@Composable
internal fun RightColumnFooterContent(
    subscribedTopics: List<VMSubscribedTopic>,
    topicsPopular: List<VMTopic>,
    topicsCurrent: List<VMTopic>,
    onTabClick: (Int) -> Unit,
    onLoadMore: () -> Unit
) {
    // Index of the currently selected tab
    val state = remember { mutableIntStateOf(0) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        OmniHorizontalDivider(thickness = 5.dp)

        // The upper "more" button appears only when at least one subscription exists; with an
        // empty list, the divider is followed directly by the tabs title.
        if (subscribedTopics.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Keyed on onLoadMore, so a new callback from the caller replaces the remembered
                // lambda instead of the first one staying captured.
                VMButton(
                    stringResource(R.string.right_column_more_text),
                    ButtonVariant.Text(),
                    ButtonSize.Tiny,
                    onClick = remember(onLoadMore) { { onLoadMore() } }
                ).Widget(Modifier)
            }
        }

        Text(
            text = stringResource(R.string.right_column_tabs_title),
            modifier = Modifier.padding(16.dp),
            color = colors.text,
            style = App.typography.h2
        )

        // Both tabs get the same subscribed list, so a topic that appears in both lists shows the
        // same toggle state in each tab.
        val tabs = listOf(
            OmniTabs(
                stringResource(R.string.right_column_tab_1)
            ) { ColumnPopularCurrent(subscribedTopics, topicsPopular) },
            OmniTabs(
                stringResource(R.string.right_column_tab_2)
            ) { ColumnPopularCurrent(subscribedTopics, topicsCurrent) }
        )

        // The row is given 0 as its starting index; later selections are copied into state through
        // onTabSelected, which the lower button reads.
        TabRow(
            modifier = Modifier,
            selectedIndex = 0,
            tabs = tabs,
            onTabSelected = remember {
                { index, fromUser ->
                    state.intValue = index
                }
            }
        )

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The lambda reads state.intValue at click time, not when it is remembered, so after
            // the second tab is picked, a click passes 1 to onTabClick even though the lambda was
            // created while the value was 0.
            VMButton(
                stringResource(R.string.right_column_more_text),
                ButtonVariant.Text(),
                ButtonSize.Tiny,
                onClick = remember(onTabClick) { { onTabClick(state.intValue) } }
            ).Widget(Modifier)
        }

        Spacer(modifier = Modifier.height(100.dp))

    }
}

/**
 * Shows one toggle row per topic in the given order; an empty items list gives an empty column.
 */
@Composable
private fun ColumnPopularCurrent(
    subscribedTopics: List<VMSubscribedTopic>,
    items: List<VMTopic>
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Matching compares topicId with topic.id, and if several subscriptions share an id,
        // firstOrNull takes the first. A topic matched by a subscription with pushLevel 3 shows
        // its toggle on and passes 3 to the dialog, while an unmatched topic shows off and passes
        // 8.
        items.forEach { topic ->
            val subscribedTopic =
                subscribedTopics.firstOrNull { it.topicId == topic.id }
            // Push level used for topics that are not subscribed yet
            val pushLevel = subscribedTopic?.pushLevel ?: 8
            val title = topic.title
            val toggleState = subscribedTopic != null
            // Keying on topic and pushLevel makes the remembered callbacks refresh when a row's
            // topic or subscription level changes.
            OmniToggleWithText(
                title = title,
                toggleState = toggleState,
                onTitleClick = remember(topic) { { topic.onItemClick() } },
                onToggleChange = remember(topic, pushLevel) {
                    {
                        // This callback only opens the dialog; toggleState here is derived from
                        // subscribedTopics, not from the toggle itself.
                        SubscribeTopicDialog.showDialogOrLogin(
                            SubscribedTopic(
                                topicId = topic.id,
                                title = topic.title,
                                pushLevel = pushLevel
                            )
                        )
                    }
                }
            )
        }
    }
}

/**
 * Only empty lists are passed, so the upper "more" button is hidden and both tabs are empty.
 */
@Composable
private fun Preview_RightColumn() {
    PreviewSetup {
        RightColumnFooterContent(
            subscribedTopics = listOf(),
            topicsPopular = listOf(),
            topicsCurrent = listOf(),
            onTabClick = {},
            onLoadMore = {}
        )
    }
}

@Preview
@Composable
private fun Preview_RightColumnNoSubscriptions() {

    // All five sample topics share id "123"; since there are no subscriptions, every toggle is
    // off.
    val topics = listOf(
        VMTopic(
            id = "123",
            title = "Topic 1",
            source = Source.RIGHT_COLUMN,
        ),
        VMTopic(
            id = "123",
            title = "Topic 2",
            source = Source.RIGHT_COLUMN,
        ),
        VMTopic(
            id = "123",
            title = "Topic 3",
            source = Source.RIGHT_COLUMN,
        ),
        VMTopic(
            id = "123",
            title = "Topic 4",
            source = Source.RIGHT_COLUMN,
        ),
        VMTopic(
            id = "123",
            title = "Topic 5",
            source = Source.RIGHT_COLUMN,
        )
    )

    PreviewSetup {
        // Stacks the header, the empty-state prompt and the footer at the right-column width, so
        // they show as one column.
        Column(
            modifier = Modifier
                .width(Dimen.rightColumWidth)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RightColumnHeaderWidget.Content(
                vm = VMItem(),
                modifier = Modifier
            )

            RightColumnEmptyContent(
                isLoggedIn = true
            )

            RightColumnFooterContent(
                subscribedTopics = listOf(),
                topicsPopular = topics,
                topicsCurrent = topics,
                onTabClick = remember { { _ -> } },
                onLoadMore = remember { {} }
            )
        }
    }
}

@Preview
@Composable
private fun Preview_RightColumnEmpty() {
    PreviewSetup {
        RightColumnFooterContent(
            subscribedTopics = listOf(),
            topicsPopular = listOf(),
            topicsCurrent = listOf(),
            onTabClick = {},
            onLoadMore = {}
        )
    }
}

/**
 * The button's remembered lambda has no keys because it uses no parameter; it navigates to the
 * default subscription-editing route.
 */
@Composable
internal fun RightColumnEmptyContent(
    isLoggedIn: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.right_column_no_subscription_text),
            modifier = Modifier.padding(16.dp),
            color = colors.text,
            style = App.typography.h7
        )

        Spacer(modifier = Modifier.height(16.dp))

        VMButton(
            stringResource(R.string.right_column_no_subscription_button),
            ButtonVariant.Primary(),
            ButtonSize.Small,
            onClick = remember { { EditSubscriptionsRoute.default.navigate() } }
        ).Widget(Modifier.fillMaxWidth())

        Spacer(modifier = Modifier.height(16.dp))
    }
}
