/*
 * Shows a bold, full-width, padded heading in the push settings list, using the
 * push_setting_header_categories string. The heading is a single shared item, so every placement
 * draws the same Text.
 */
package se.soltavex.features.pushsettings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMItem

internal object VMPushHeader : VMItem() {
    override val widget: Widget = object : Widget {
        @Composable
        override fun Content(vm: VMItem, modifier: Modifier) {
            // Only the font weight of App.typography.h3 is overridden, and the color comes from
            // colors.text.
            Text(
                text = stringResource(R.string.push_setting_header_categories),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimen.articleListItemMarginLarge),
                color = colors.text,
                style =
                    App.typography.h3.copy(
                        fontWeight = FontWeight.Bold,
                    ),
            )
        }
    }
}
