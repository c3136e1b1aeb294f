/*
 * Draws one navigation drawer row for a subscribe item, with an optional icon and an optional
 * title in the premium colour; tapping anywhere on the row opens the sales poster screen named in
 * the app configuration. The row is built in this class, with no call to the base class content.
 */
package se.soltavex.features.navigation.delegates

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.VMDrawerSubscribe
import se.soltavex.features.navigation.navigateToSalesPoster
import se.soltavex.features.newsfeed.VMItem

object MenuSubscribeWidget : MenuItemWidget() {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Any other item type renders nothing here instead of failing, so the row is skipped
        // rather than the drawer crashing.
        if (vm !is VMDrawerSubscribe) {
            return
        }

        // The safe cast yields null when the composition context is not itself an Activity, and
        // then the click handler below does nothing.
        val activity = LocalContext.current as? Activity

        Row(modifier = modifier
            .padding(dimensionResource(R.dimen.nav_drawer_left_padding))
            .fillMaxWidth()
            .clickable { activity?.navigateToSalesPoster(App.configuration.salesPosterActivity) }
            .wrapContentHeight(), verticalAlignment = Alignment.CenterVertically
        ) {
            // A missing icon leaves out the image and its end padding, so the title then starts at
            // the row's left padding.
            vm.icon?.let { icon ->
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(PaddingValues(end = dimensionResource(R.dimen.nav_drawer_left_padding)))
                )
            }

            // A null title resource shows no text, so an item with neither icon nor title is an
            // empty but still clickable row.
            vm.titleResource?.let { title ->
                Text(
                    text = stringResource(id = title),
                    color = colorResource(R.color.premium_primary),
                    style = App.typography.h7
                )
            }
        }
    }
}
