/*
 * Lays out one navigation drawer entry as a horizontal row. The row holds an optional icon, then a
 * title, then a login-required note, and ends with an optional logo pushed to the far edge.
 * Content first runs the VMItem.Widget default and then draws the row only for VMDrawerItem
 * models. Subclasses such as MenuHeadingWidget can replace the whole layout by overriding Content.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import se.soltavex.sdk.Omni

abstract class MenuItemWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        super.Content(vm, modifier)
        // Non-drawer items get only what super.Content drew, with no row.
        if (vm !is VMDrawerItem) return
        Row(
            modifier = modifier
                .padding(dimensionResource(R.dimen.nav_drawer_left_padding))
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is nullable. Whether it is set also decides the title's start padding
            // below.
            val icon = (vm as VMDrawerItem).icon
            icon?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.padding(
                        PaddingValues(
                            start = 8.dp,
                            end = dimensionResource(R.dimen.nav_drawer_left_padding),
                        )
                    ),
                )
            }
            // This shadows the parameter, so the caller's modifier styles only the Row. Example:
            // with an icon, the icon carries 8dp start padding and nav_drawer_left_padding at its
            // end, so the title gets 0dp. Without an icon, the title takes the 8dp start itself.
            val modifier = Modifier.padding(
                start = if (icon != null) 0.dp else 8.dp
            )
            vm.titleResource?.let {
                Text(
                    text = stringResource(it),
                    modifier = modifier,
                    style = App.typography.h7,
                )
            }
            // This is a separate check from titleResource, so when both are set, two titles are
            // drawn side by side.
            vm.titleString?.let {
                Text(
                    text = it,
                    modifier = modifier,
                    style = App.typography.h7,
                )
            }
            // The session state is read during composition. The note appears only for items that
            // require login while no one is logged in.
            if (vm.requireLoggedIn && !Omni.instance.session.isLoggedIn) {
                Text(
                    text = " (Inloggning krävs)",
                    color = colorResource(R.color.text_secondary),
                    style = App.typography.underline,
                )
            }
            // The weighted Spacer takes all remaining width, which pushes the tinted logo to the
            // row's end edge.
            if (vm.showImageLabel) {
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    painter = painterResource(R.drawable.oblera_logo),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
                    tint = colorResource(R.color.text_secondary)
                )
            }
        }
    }
}
