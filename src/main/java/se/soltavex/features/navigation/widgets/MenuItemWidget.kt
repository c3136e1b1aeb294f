/*
 * Draws one navigation-drawer row for a VMDrawerItem through the VMItem.Widget interface, after
 * the inherited Content runs first. The row is a full-width strip that forwards taps to the item's
 * onItemClick. Left to right, it shows an optional icon, a title from a resource and/or a plain
 * string, then an optional badge or image label pushed to the end. The item's tint, or the theme
 * text colour, colours the icon and titles, while trailing elements use the subdued colour.
 */
package se.soltavex.features.navigation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.compose.rippleClick
import se.soltavex.features.navigation.VMDrawerItem
import se.soltavex.features.newsfeed.VMItem

object MenuItemWidget : VMItem.Widget {

    @Composable
    override fun Content(item: VMItem, modifier: Modifier) {
        super.Content(item, modifier)
        // Any other item type gets only whatever the inherited Content draws.
        if (item !is VMDrawerItem) { return }
        val color = item.tint() ?: colors.text
        // Background and click come before padding, so the ripple and tap area cover the padded
        // region too.
        val container = modifier
            .background(colors.canvas)
            .rippleClick(item::onItemClick)
            .padding(Dimen.navDrawerLeftPadding)
            .fillMaxWidth()
            .wrapContentHeight()
        Row(container, Arrangement.Start, Alignment.CenterVertically) {
            Spacer(Modifier.width(8.dp))
            // The 16dp gap follows the icon only when one exists, so without an icon the title
            // starts 8dp in.
            item.icon?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = color,
                )
                Spacer(Modifier.width(16.dp))
            }
            // The resource title and the string title are independent, so if both are set they
            // appear side by side.
            item.titleResourceId?.let {
                Text(
                    stringResource(it),
                    color = color,
                    style = App.typography.h7,
                )
            }
            item.titleString?.let {
                Text(
                    it,
                    color = color,
                    style = App.typography.h7,
                )
            }
            // The weighted spacer pushes the badge to the end. If the image label is also shown,
            // the two weighted spacers split the free space equally.
            item.badgeText?.let { text ->
                Spacer(Modifier.weight(1f))
                // Clipping before the background rounds the fill, and padding after it sits inside
                // the pill. The 100dp radius gives fully round ends for any badge under 200dp
                // tall.
                val badgeModifier = Modifier
                    .clip(RoundedCornerShape(100.dp))
                    .background(colors.canvasSecondary)
                    .padding(horizontal = 16.dp, vertical = 3.dp)
                Text(
                    text,
                    modifier = badgeModifier,
                    color = colors.textSubdued,
                    style = App.typography.metaXs,
                )
            }
            if (item.showImageLabel) {
                Spacer(Modifier.weight(1f))
                // Padding inside the fixed 14dp height leaves 10dp for the drawable's height.
                val imageModifier = Modifier.height(14.dp).padding(horizontal = 16.dp, vertical = 2.dp)
                Icon(
                    painter = painterResource(id = R.drawable.oblera_logo),
                    contentDescription = null,
                    modifier = imageModifier,
                    tint = colors.textSubdued,
                )
            }
        }
    }
}
