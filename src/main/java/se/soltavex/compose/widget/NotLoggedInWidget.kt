/*
 * Renders a full-height placeholder widget for a newsfeed item, showing the string resource named
 * by titleId above a login button, with a tag pinned at the bottom. Its height comes from the
 * injected drawer view model through fillMaxHeightWithToolbar, with the bottom bar included.
 * Pressing the button calls onGoToLogin first, then opens SPiDManager's login, and calls
 * onCancelLogin from that login callback.
 */
package se.soltavex.compose.widget

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.OmniObleraTag
import se.soltavex.compose.consumePointerInputEvents
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.DrawerActivityViewModel
import se.soltavex.features.navigation.fillMaxHeightWithToolbar
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.newsfeed.VMItem

data class NotLoggedInWidget(
    val titleId: Int,
    val onGoToLogin: () -> Unit,
    val onCancelLogin: () -> Unit,
) : VMItem.Widget {

    @Composable
    override fun Content(item: VMItem, modifier: Modifier) {
        // The view model is used only to size the box to the screen height, with the toolbar and
        // bottom bar taken into account.
        val viewModel: DrawerActivityViewModel = koinInject()

        val context = LocalContext.current
        // The cast throws ClassCastException when the composition's context is not itself an
        // Activity, for example a wrapped context.
        val activity = context as Activity

        // Background comes before padding in the chain, so the secondary colour also fills the
        // 80dp bottom padding.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .fillMaxHeightWithToolbar(viewModel, includeBottomBar = true)
                .background(colorResource(R.color.background_secondary))
                .padding(bottom = 80.dp)
                .consumePointerInputEvents(),
            contentAlignment = Alignment.TopStart
        ) {
            // Aligned to the centre inside a TopStart box, so the title and button sit together in
            // the middle of the padded area rather than at the top.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    stringResource(id = titleId),
                    color = colorResource(id = R.color.text_secondary),
                    textAlign = TextAlign.Center,
                    style = App.typography.h7
                )

                Spacer(modifier = Modifier.height(16.dp))

                VMButton(
                    text = stringResource(id = R.string.login_alert_confirm),
                    variant = ButtonVariant.Primary(),
                    size = ButtonSize.Small,
                    onClick = {
                        onGoToLogin()
                        // Anything but a confirmed login counts as a cancel
                        SPiDManager.openLogin {
                            if (it != true) onCancelLogin()
                        }
                    }
                ).Widget(modifier = Modifier)
            }

            // Bottom alignment applies inside the padded area, so the tag sits 80dp above the
            // box's lower edge.
            OmniObleraTag(modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}
