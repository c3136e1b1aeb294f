/*
 * Draws a full-width notice on the canvas background with a circled checkmark icon, a bold title
 * and a description, stacked and centred. The widget takes all its content from resources and
 * never reads the item it is given, so it looks the same for every item that uses it.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text

import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.IconWithCircleBackground
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMItem

object NewForYouUnavailableWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // This Box takes no caller modifier, so its background always fills the full width of the
        // row, whatever the caller passes.
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(colors.canvas)) {
            Column(
                modifier = modifier.padding(
                    horizontal = Dimen.articleListItemMarginXXLarge,
                    vertical = Dimen.articleListItemMarginXLarge,
                ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // The icon's size is fixed at 60 dp rather than taken from Dimen, so it does not
                // follow the spacing values used elsewhere in this layout.
                IconWithCircleBackground(
                    Modifier.size(60.dp),
                    painterResource(id = R.drawable.ic_checkmark),
                    tint = colors.componentAccented,
                )
                Spacer(modifier = Modifier.height(Dimen.articleListItemMarginLarge))
                // The title and description both fill the width and use the same horizontal
                // padding, so their centred text wraps inside equal margins.
                Text(
                    text = stringResource(id = R.string.new_for_you_unavailable_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Dimen.articleListItemMarginXLarge),
                    color = colors.textAccented,
                    textAlign = TextAlign.Center,
                    style = App.typography.h3.copy(fontWeight = FontWeight.Bold)
                )
                // This gap is one Dimen step smaller than the one above the title, which keeps the
                // title visually closer to its description than to the icon.
                Spacer(modifier = Modifier.height(Dimen.articleListItemMarginMedium))
                Text(
                    text = stringResource(id = R.string.new_for_you_unavailable_desc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Dimen.articleListItemMarginXLarge),
                    color = colors.textAccented,
                    textAlign = TextAlign.Center,
                    style = App.typography.metaBase
                )
            }
        }
    }
}
