/*
 * Draws a drawer section heading as a full-width row with a secondary background and an optional
 * title in the h3 style. It overrides the parent row's Content and never calls it, so none of the
 * icon, login suffix or trailing logo from MenuItemWidget appear here.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.VMDrawerItem
import se.soltavex.features.newsfeed.VMItem

object MenuHeadingWidget : MenuItemWidget() {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Callers must pass a VMDrawerItem, because any other VMItem makes this cast throw. After
        // the cast, vm is smart-cast, so the drawer fields below can be read directly.
        vm as VMDrawerItem
        Row(
            modifier = modifier
                .background(colorResource(R.color.background_secondary))
                .padding(dimensionResource(R.dimen.nav_drawer_left_padding))
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without a titleResource, the heading is an empty padded strip. titleString is never
            // read here.
            vm.titleResource?.let {
                Text(
                    text = stringResource(it),
                    modifier = Modifier.padding(start = 8.dp),
                    style = App.typography.h3,
                )
            }
        }
    }
}
