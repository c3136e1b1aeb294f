/*
 * Draws a full-width block on the canvas colour: a checkmark badge centred on its top edge, then a
 * bold centred title and a centred description, both taken from string resources. It is a
 * stateless singleton implementing VMItem.Widget, and Content never reads vm, so the block always
 * looks the same.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.compose.IconWithCircleBackground
import se.soltavex.features.newsfeed.VMItem

object NewForYouAvailableWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The outer Box uses a fresh Modifier, so the caller's modifier never reaches the
        // background or the badge. The badge is 28dp tall and shifted up by 14dp, exactly half its
        // height, so its centre sits on the Box's top edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.canvas),
            contentAlignment = Alignment.TopStart,
        ) {
            // Checkmark badge straddling the top edge of the box
            IconWithCircleBackground(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .size(28.dp)
                    .offset(y = (-14).dp),
                painter = painterResource(id = R.drawable.ic_checkmark),
                tint = colors.componentAccented,
                padding = 7.dp
            )
            // The caller's modifier is applied here, so any size or padding passed in affects only
            // the text column.
            Column(
                modifier = modifier
                    .align(Alignment.TopCenter)
                    .padding(horizontal = Dimen.articleListItemMarginXXLarge, vertical = Dimen.articleListItemMarginXLarge),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title is inset by XLarge padding on each side on top of the column's XXLarge
                // padding, which narrows its wrap width. Its style copies h3 and forces bold.
                Text(
                    text = stringResource(id = R.string.new_for_you_available_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Dimen.articleListItemMarginXLarge),
                    color = colors.textAccented,
                    textAlign = TextAlign.Center,
                    style = App.typography.h3.copy(fontWeight = FontWeight.Bold)
                )
                // This Medium-height spacer is the only gap between title and description, because
                // Arrangement.Center adds no spacing.
                Spacer(modifier = Modifier.height(Dimen.articleListItemMarginMedium))
                // The description uses the same extra inset as the title, so both texts wrap to
                // the same width.
                Text(
                    text = stringResource(id = R.string.new_for_you_available_desc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Dimen.articleListItemMarginXLarge),
                    color = colors.textAccented,
                    textAlign = TextAlign.Center,
                    style = App.typography.metaBase,
                )
            }
        }
    }
}
