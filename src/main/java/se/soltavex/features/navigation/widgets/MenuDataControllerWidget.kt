/*
 * Draws a drawer footer block for a VMDrawerItem: a centred column with an optional subdued title
 * and an optional tinted logo. Any other VMItem type draws nothing at all, not even the
 * background.
 */
package se.soltavex.features.navigation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.features.navigation.VMDrawerItem
import se.soltavex.features.newsfeed.VMItem

object MenuDataControllerWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // This check also smart-casts vm, which the title and logo lookups below depend on.
        if(vm !is VMDrawerItem) return

        // The background is applied before the padding, so the background colour also fills the
        // padded border around the content.
        val clickableWithColor = modifier
            .background(colors.background)
            .padding(Dimen.navDrawerLeftPadding)
            .fillMaxWidth()
            .wrapContentHeight()

        Column(
                modifier = clickableWithColor,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // A null titleResourceId skips the title, leaving only the logo or an empty padded
            // column.
            vm.titleResourceId?.let { resId ->
                Text(
                        text = stringResource(resId),
                        modifier = Modifier.padding(start = 8.dp),
                        color = colors.textSubdued,
                        style = App.typography.underline
                )
            }

            if(vm.showImageLabel){
                // With a null contentDescription, accessibility services treat the logo as
                // decorative. The height is set before the padding, so the 2dp vertical padding
                // comes out of the 14dp and leaves 10dp for the drawn image.
                Icon(
                        painter = painterResource(id = R.drawable.oblera_logo),
                        contentDescription = null,
                        modifier = Modifier
                                .height(14.dp)
                                .padding(horizontal = 16.dp, vertical = 2.dp),
                        tint = colors.textSubdued
                )
            }
        }


    }
}
