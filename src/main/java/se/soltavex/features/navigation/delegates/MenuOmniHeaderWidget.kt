/*
 * Draws the navigation drawer's header row from a VMDrawerOmniHeader: an optional icon, a greeting
 * or title, and a premium badge pushed to the far end. Unlike the other menu widgets, it lays out
 * everything itself and never calls the base Content, so the row gets no click handling.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.VMDrawerOmniHeader
import se.soltavex.features.newsfeed.VMItem

object MenuOmniHeaderWidget : MenuItemWidget() {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // This is an unchecked cast, so any VMItem that is not a VMDrawerOmniHeader throws
        // ClassCastException during composition.
        val headerItem = vm as VMDrawerOmniHeader
        Row(modifier = modifier
            .background(colorResource(id = R.color.background_secondary))
            .padding( dimensionResource(id = R.dimen.nav_drawer_left_padding))
            .fillMaxWidth()
            .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically) {
            // The icon is a drawable resource id. Without one, the title starts right at the row
            // padding, with only its own 8dp start gap.
            headerItem.icon?.let { Image(painter = painterResource(id = it), contentDescription = null, Modifier.padding(PaddingValues(end = dimensionResource(id = R.dimen.nav_drawer_left_padding)))) }
            // A user name takes priority over the title resource: it becomes the R.string.hi text,
            // a space, the name and an exclamation mark. With neither value, the title is null and
            // an empty string is shown.
            val title = headerItem.userName?.let { "${stringResource(R.string.hi)} $it!" } ?: headerItem.titleResource?.let { stringResource(id = it) }
            Text(text = title ?: "", Modifier.padding(start = 8.dp), maxLines = 1, style = App.typography.h3)
            // This weighted spacer takes all leftover width, which pushes the badge to the right
            // edge.
            Spacer(Modifier.weight(1f))

            if (headerItem.isPremiumUser) {
                // The badge label depends on the app-wide premiumApp configuration flag, not on
                // anything about this user.
                val text = if (App.configuration.premiumApp) "Medlem " else "Omni Mer"
                Text(text = text, modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .background(
                        color = colorResource(id = R.color.premium_primary),
                        RoundedCornerShape(10.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 2.dp), color = Color.White,
                    style = App.typography.h6)
            }
        }
    }
}
