/*
 * Renders a Braze content card in a feed by casting the generic item to VMBrazeCardContent and
 * picking a layout from the card's target. A spacer using the caller's modifier comes first, and
 * control cards end there. The article-before-tags target wraps its card in a backgrounded column
 * with a padded divider above it and a gap below it.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import se.soltavex.compose.Dimen
import se.soltavex.configuration.Configuration
import se.soltavex.features.newsfeed.VMBrazeCardContent
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMLineDivider
import se.soltavex.features.newsfeed.VMSpacingInformation

object BrazeContentCardWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException if this widget is given any other item type.
        val content = vm as VMBrazeCardContent
        Spacer(modifier)
        // Control-group cards show nothing beyond the spacer
        if (content.isControl()) return
        when (content.target) {
            Configuration.BrazeConfig.Target.StartPageBottomBar -> StartPageBottomCard(modifier, content)
            Configuration.BrazeConfig.Target.ArticleBeforeTags -> {
                // The column starts from a fresh Modifier, while the caller's modifier is passed
                // to the spacer and to the card itself.
                Column(
                    modifier = Modifier.background(vm.backgroundColor()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The divider is inset by the large list-item margin on both sides.
                    VMLineDivider(
                        spacingInformation = VMSpacingInformation(leftPadding = Dimen.articleListItemMarginLarge, rightPadding = Dimen.articleListItemMarginLarge),
                    ).Widget(Modifier)

                    ArticleBeforeTagsCard(modifier, content)

                    Spacer(Modifier.height(Dimen.articleListItemMarginLarge))
                }
            }
        }
    }
}
