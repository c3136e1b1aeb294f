/*
 * Shows a single line of login information text in the navigation drawer, inside a full-width row
 * with the secondary background colour. The text is a classic TextView hosted through AndroidView,
 * so it can use a link movement method. Taps on links in the text are sent to ExternalUrlActivity
 * instead of being handled by the TextView itself.
 */
package se.soltavex.features.navigation.delegates

import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import se.soltavex.R
import se.soltavex.features.external.ExternalUrlActivity
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.setTextAppearanceCompat

object MenuLoginInfoWidget : MenuItemWidget() {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {

        // Read here in composable scope because the link click listener runs outside composition,
        // where LocalContext cannot be read.
        val context = LocalContext.current

        // The two padding calls stack: the drawer's left padding applies on every side, then 8dp
        // more is added on the start side only.
        Row(
            modifier = modifier
                .background(colorResource(id = R.color.background_secondary))
                .padding(dimensionResource(id = R.dimen.nav_drawer_left_padding))
                .padding(start = 8.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The factory creates the TextView once, while update runs again on recomposition and
            // re-applies the style, listener, colour and text each time.
            AndroidView(
                factory = { TextView(it) },
                update = {

                    it.setTextAppearanceCompat(
                        R.style.h6
                    )

                    // Links in the text open inside the app instead of the browser
                    it.movementMethod = BetterLinkMovementMethod.newInstance().setOnLinkClickListener { _, s ->

                        ExternalUrlActivity.openSimpleContent(context, s, null, "")
                        // Returning true marks the click as handled, so BetterLinkMovementMethod
                        // does not also open the URL itself.
                        true
                    }

                    it.setLinkTextColor(ContextCompat.getColor(context, R.color.text_secondary))

                    it.maxLines = 1

                    it.setText(it.context.getText(R.string.nav_drawer_item_login_info))
                }
            )
        }
    }
}
