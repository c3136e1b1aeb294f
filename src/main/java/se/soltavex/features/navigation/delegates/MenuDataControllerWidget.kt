/*
 * Draws the data-controller footer of the drawer as its own centered column, rather than through
 * the base MenuItemWidget layout, and adds no click handling. It shows an optional underlined
 * title and, when the view model asks for it, a logo icon. Both use the secondary text color over
 * the secondary background.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.VMDrawerItem
import se.soltavex.features.newsfeed.VMItem

/**
 * A widget displaying the data controller menu item.
 */
object MenuDataControllerWidget : MenuItemWidget() {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Bail now if we do not have the corresponding VM.
        if (vm !is VMDrawerItem) {
            // Returning emits nothing at all, so a mismatched VM leaves no gap or placeholder in
            // the drawer.
            return
        }

        // The background is applied before padding, so the colored area includes the inset on
        // every side, which uses the drawer's left-padding dimension. fillMaxWidth then stretches
        // the column across the drawer.
        Column(
            modifier = modifier
                .background(colorResource(R.color.background_secondary))
                .padding(dimensionResource(R.dimen.nav_drawer_left_padding))
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null titleResource skips the text entirely, leaving only the optional icon.
            vm.titleResource?.let { res ->
                Text(
                    text = stringResource(res),
                    modifier = Modifier.padding(start = 8.dp),
                    color = colorResource(R.color.text_secondary),
                    style = App.typography.underline,
                )
            }

            if (vm.showImageLabel) {
                // The null contentDescription marks the logo as decorative for accessibility
                // services.
                Icon(
                    painter = painterResource(R.drawable.oblera_logo),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
                    tint = colorResource(R.color.text_secondary),
                )
            }
        }
    }
}
