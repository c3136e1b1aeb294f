/*
 * Lays out a teaser header as one centred row: a left column of item widgets and, after it, the
 * action widgets, each drawn by calling Widget on its view model. The header's type chooses the
 * column's modifier and the gap between items, so a cluster header stacks items tightly while a
 * boxed header pads its column and spaces items apart. A header with no items and no actions
 * collapses to a fixed-height spacer. Two base previews build a cluster header with a vignette and
 * a follow action, and a boxed header with three styled items. Four named previews wrap them in
 * PreviewSetup.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import se.soltavex.PreviewSetup
import se.soltavex.compose.Dimen
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMAction
import se.soltavex.features.newsfeed.VMIntro
import se.soltavex.features.newsfeed.VMOverline
import se.soltavex.features.newsfeed.VMTeaserHeader
import se.soltavex.features.newsfeed.VMTitle
import se.soltavex.features.newsfeed.VMVignette
import se.soltavex.sdk.api.data.ContentItemLink
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.EntityType
import se.soltavex.sdk.api.data.FollowAction
import se.soltavex.sdk.api.data.Intro
import se.soltavex.sdk.api.data.Overline
import se.soltavex.sdk.api.data.Title

@Composable
fun TeaserHeaderWidgetContent(
    modifier: Modifier,
    header: VMTeaserHeader,
) {

    // Either list may be null, and every check below treats null and empty the same.
    val items = header.items
    val actions = header.actions

    // When neither side has content, a fixed-height spacer stands in for the whole row so the list
    // keeps its vertical gap, and the return skips the Row entirely.
    if (items.isNullOrEmpty() && actions.isNullOrEmpty()) {
        // The caller's modifier goes on the spacer too, so any width or padding it carries shapes
        // the gap.
        Spacer(
            modifier = modifier
                .height(Dimen.articleListItemMarginLarge)
        )
        return
    }

    // Reached when at least one list has content. Because the row centres vertically, a tall item
    // column and a short action line up on their midlines.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // Left:
        Unit?.let {

            // Unit is never null, so this block always runs; it only groups the left side.
            if (!items.isNullOrEmpty()) {

                // weight(1f) makes the column take all width the actions leave over, which pushes
                // the actions to the right edge. Without items, the actions are centred instead.
                Column(
                    modifier = when (header.type) {
                        // The when has no else branch, so each Type needs its own modifier here.
                        VMTeaserHeader.Type.Cluster -> Modifier
                            .weight(1f)

                        // Padding applied after weight shrinks the content inside the weighted
                        // slot. The items get the slot width minus 48dp, and the column adds 24dp
                        // above them and 8dp below.
                        VMTeaserHeader.Type.DynamicBox -> Modifier
                            .weight(1f)
                            .padding(horizontal = 24.dp)
                            .padding(top = 24.dp, bottom = 8.dp)
                    },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // Only the boxed header spaces its items apart
                    val topPadding = if (header.type == VMTeaserHeader.Type.DynamicBox)
                        // Cluster headers get 0dp here, so their items stack with no gap.
                        Dimen.articleListItemMarginSmall
                    else
                        0.dp

                    // The top padding also goes on the first item, so in a DynamicBox the first
                    // item sits 24dp plus articleListItemMarginSmall below the box edge.
                    header.items.orEmpty().forEach { item ->
                        item.Widget(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = topPadding)
                        )
                    }
                }
            }
        }

        // Right:
        Unit?.let {

            // Null actions leave the right side empty. Each action follows the column in list
            // order.
            actions?.forEach { action ->
                action.Widget(
                    modifier = Modifier
                        .padding(bottom = 1.dp)
                )
            }
        }
    }
}

/**
 * Fills both sides with one vignette for the column and one follow action. The column takes the
 * leftover width and the action sits at the right edge.
 */
@Preview
@Composable
private fun Preview_Base() {

    // newsfeedType is assigned after construction, so it is set in apply.
    val header = VMTeaserHeader(
        type = VMTeaserHeader.Type.Cluster,
        items = listOf(
            VMVignette("Primary", "Secondary", ContentItemLink(EntityType.Topic, entityId = "mock_preview_id"))
        ),
        actions = listOf(
            VMAction(
                FollowAction(
                    entityType = EntityType.Topic,
                    entityId = "mock_preview_id",
                )
            )
        )
    ).apply { newsfeedType = NewsfeedType.TOP }

    TeaserHeaderWidgetContent(
        modifier = Modifier,
        header = header
    )
}

/**
 * Only items are passed, and the three items stack in the padded box column with a small gap above
 * each.
 */
@Preview
@Composable
internal fun Preview_Base_Box() {

    val header = VMTeaserHeader(
        type = VMTeaserHeader.Type.DynamicBox,
        items = listOf(
            VMOverline(Overline("Tidning Extra"), style = Article.Style.PREMIUM),
            VMTitle(Title("Förklaring & fördjupning"), style = Article.Style.PREMIUM),
            VMIntro(Intro("Få bakgrund och kontext till nyheterna."), style = Article.Style.PREMIUM),
        ),
    )

    TeaserHeaderWidgetContent(
        modifier = Modifier,
        header = header
    )
}

/**
 * Each named preview runs one base preview inside PreviewSetup, and the pairs differ only in their
 * names.
 */
@Preview(name = "ClusterHeaderWidget.Core.Light")
@Composable
private fun Preview_ClusterHeaderWidget_Core_Light() = PreviewSetup {
    Preview_Base()
}

@Preview(name = "ClusterHeaderWidget.Core.Dark")
@Composable
private fun Preview_ClusterHeaderWidget_Core_Dark() = PreviewSetup {
    Preview_Base()
}

@Preview(name = "ClusterHeaderWidget.Box.Core.Light")
@Composable
private fun Preview_ClusterHeaderWidget_Box_Core_Light() = PreviewSetup {
    Preview_Base_Box()
}

@Preview(name = "ClusterHeaderWidget.Box.Core.Dark")
@Composable
private fun Preview_ClusterHeaderWidget_Box_Core_Dark() = PreviewSetup {
    Preview_Base_Box()
}
