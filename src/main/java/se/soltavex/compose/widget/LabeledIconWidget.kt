/*
 * Renders a labeled-icon feed item as one horizontally centered row: an optional remote icon, a
 * small gap, then the text styled from the item's decoration over the theme text color. The caller
 * passes a generic feed item that must be a VMLabeledIcon.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import se.soltavex.App
import se.soltavex.compose.Dimen
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationWithColor
import se.soltavex.features.article.VMLabeledIcon
import se.soltavex.features.newsfeed.VMItem

object LabeledIconWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Smart cast for the rest of the body; any other item type throws ClassCastException here.
        vm as VMLabeledIcon

        Row(Modifier.fillMaxWidth().apply(vm), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // An empty URL skips both the image and its spacer, so the text sits centered alone.
            if (vm.iconUrl.isNotEmpty()) {
                // The height is fixed at 20dp and the width is at least 20dp, so a wide icon keeps
                // its shape while a square one stays 20x20.
                val modifier = Modifier
                    .height(20.dp)
                    .defaultMinSize(minWidth = 20.dp)

                AsyncImage(
                    model = vm.iconUrl,
                    contentDescription = null,
                    modifier = modifier
                )

                Spacer(modifier = Modifier.width(Dimen.articleListItemMarginSmall))
            }

            Text(vm.text, style = getDecorationWithColor(App.typography.h6, vm.decoration, colors.text))
        }
    }
}
