/*
 * A banner ad fills the screen here as a navigation dialog. Content accepts any VMItem but draws
 * only a VMBannerAd, stacking a top bar, a divider and the ad widget inside the safe-drawing
 * insets. The top bar overlays the tinted app logo, a sponsor header and a close control that
 * calls onBackPressed. The header's creative id comes from the ad's view model only when that view
 * model is a TakeoverAdViewModel; otherwise it gets null.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.serialization.Serializable
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.SubtleDivider
import se.soltavex.compose.getColors
import se.soltavex.compose.rippleClick
import se.soltavex.features.navigation.Dialog
import se.soltavex.features.navigation.onBackPressed
import se.soltavex.features.newsfeed.VMBannerAd
import se.soltavex.features.newsfeed.VMBannerHeader
import se.soltavex.features.newsfeed.VMItem

@Serializable
internal object TakeoverAdDialog : Dialog() {

    /**
     * Each child of the 51 dp box places itself with its own align modifier. The logo sits at the
     * start, the header in the centre and the close row at the end, all within the same bar
     * height.
     */
    @Composable
    fun TopBar(ad: VMBannerAd) {
        Box(
            modifier = Modifier
                .background(getColors().canvas)
                .fillMaxWidth()
                .height(51.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(R.drawable.app_logo_intro),
                null,
                modifier = Modifier
                    .height(17.dp)
                    .padding(start = 16.dp)
                    .align(Alignment.CenterStart),
                colorFilter = ColorFilter.tint(getColors().text)
            )

            // The safe cast yields a null creativeId for any other view model type. The tracking
            // page id is set in apply, before Widget draws the header.
            val authorAndSponsor = VMBannerHeader(
                decoration = ad.articleDecoration(),
                creativeId = (ad.viewModel as? TakeoverAdViewModel)?.creativeId()
            ).apply { defaultTrackingPageId = "Takeover" }
            authorAndSponsor.Widget(Modifier.align(Alignment.Center))

            Row(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .rippleClick {
                        // Closing goes through onBackPressed rather than through a dismiss call of
                        // this dialog's own.
                        onBackPressed()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    stringResource(R.string.takeover_ad_close_text),
                    modifier = Modifier.padding(vertical = 16.dp),
                    color = getColors().text,
                    style = App.typography.overline,
                )
                // The spacers keep 8 dp between the label and the arrow, and another 8 dp after
                // the arrow at the bar's right edge.
                Spacer(Modifier.width(8.dp))
                Image(
                    painterResource(R.drawable.ic_arrowright),
                    null,
                    modifier = Modifier.padding(8.dp),
                    colorFilter = ColorFilter.tint(getColors().text)
                )
                Spacer(Modifier.width(8.dp))
            }
        }
    }

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        // Any VMItem that is not a banner ad makes the dialog render nothing at all.
        if (vm !is VMBannerAd) return
        Column(
            modifier
                .background(getColors().canvas)
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TopBar(vm)
            SubtleDivider()
            // In this Column, fillMaxHeight lets the ad widget take the height left below the top
            // bar and the divider.
            vm.Widget(
                Modifier
                    .windowInsetsPadding(WindowInsets.safeDrawing)
                    .fillMaxHeight()
            )
        }
    }

}
