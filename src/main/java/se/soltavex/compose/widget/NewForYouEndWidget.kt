/*
 * Renders a fixed, centered panel with a large checkmark icon, a bold title and a description,
 * both taken from string resources, followed by empty space at the bottom. The object implements
 * the VMItem widget contract, so the caller supplies an item and a modifier. The item is never
 * read, so every use looks the same.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.IconWithCircleBackground
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMItem

/**
 * Because this is an object, one stateless instance serves every item that uses this widget.
 */
object NewForYouEndWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The canvas background sits on the outer Box, which fills the width itself, so the
        // background spans the full width whatever modifier the caller passes.
        Box(Modifier.fillMaxWidth().background(colors.canvas)) {
            // The caller's modifier comes before the padding in the chain, so the padding is added
            // inside any size or margin that modifier sets.
            Column(
                modifier.padding(
                    horizontal = Dimen.articleListItemMarginXXLarge,
                    vertical = Dimen.articleListItemMarginXLarge
                ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // Padding is chained before size, so the icon stays 90 dp and the bottom gap is
                // added outside it.
                IconWithCircleBackground(
                    modifier = Modifier
                        .padding(bottom = Dimen.articleListItemMarginXXLarge)
                        .size(90.dp),
                    painter = painterResource(R.drawable.ic_checkmark_big),
                    backgroundTint = colors.componentAccented,
                    padding = 20.dp
                )

                // Both texts fill the width and center their lines, so wrapped lines stay centered
                // under the icon.
                Text(
                    text = stringResource(id = R.string.new_for_you_end_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Dimen.articleListItemMarginXLarge),
                    color = colors.text,
                    textAlign = TextAlign.Center,
                    style = App.typography.h3.copy(fontWeight = FontWeight.Bold)
                )

                Spacer(Modifier.height(Dimen.articleListItemMarginMedium))

                Text(
                    text = stringResource(id = R.string.new_for_you_end_desc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Dimen.articleListItemMarginXLarge),
                    color = colors.text,
                    textAlign = TextAlign.Center,
                    style = App.typography.metaBase
                )

                // A fixed 50 dp trailing space, added on top of the Column's vertical padding.
                Spacer(Modifier.height(50.dp))
            }
        }
    }

}
