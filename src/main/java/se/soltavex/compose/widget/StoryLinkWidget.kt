/*
 * Draws a story-link feed item as a full-width clickable row, centred horizontally, whose text is
 * a localized prefix followed by the story title. The item is picked from the view model, its
 * colour is chosen from two decoration styles, and a click goes back to the view model's
 * onItemClick.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.colors
import se.soltavex.compose.Dimen
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMStoryLink

internal object StoryLinkWidget: VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws if a different item type reaches this widget.
        val vmStoryLink = vm as VMStoryLink

        val decoration = colors.componentAccented.getDecorationStyleOrDefault(decoration = vmStoryLink.decoration)
        val decorationText = colors.text.getDecorationStyleOrDefault(decoration = vmStoryLink.decoration)
        // Premium articles, or items with usePassionColor false, get the accented component
        // colour; only non-premium items with usePassionColor true use the text colour.
        val color = if (vm.article?.isPremium == true || !vmStoryLink.usePassionColor) decoration else decorationText

        // Keyed on vm, so the same lambda is reused across recompositions until the item changes;
        // the trailing Unit gives the lambda a () -> Unit type whatever onItemClick returns.
        val onClick = remember(vm) { {
            vm.onItemClick()
            Unit
        } }

        // heightIn keeps the row at least 48dp tall even when the single overline line is shorter.
        Row(
            modifier = modifier
                .clickable(onClick = onClick)
                .fillMaxWidth()
                .wrapContentHeight()
                .heightIn(min = 48.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
        ) {

            Text(
                text = stringResource(id = R.string.story_link_prefix) + " " + vmStoryLink.storyTitle,
                modifier = Modifier.padding(Dimen.articleListItemMarginLarge),
                color = color,
                style = App.typography.overline
            )
        }
    }
}
