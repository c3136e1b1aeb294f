/*
 * Renders a premium information box as a full-width rounded card. The card holds a centred title,
 * centred body text and a large primary button that opens the sales poster. Colours and text
 * styles start from theme values combined with the box's decoration, so a decorated box can look
 * different from the theme. The card reports its layout coordinates back to the box. A button
 * click navigates only when the composition's context is an Activity, and it reports to the
 * tracker only when one is supplied.
 */
package se.soltavex.features.article.delegates

import android.annotation.SuppressLint
import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.Dimen
import se.soltavex.compose.apply
import se.soltavex.compose.getColors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.events.EventTracker
import se.soltavex.features.debug.PreviewType
import se.soltavex.features.navigation.navigateToSalesPoster
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.newsfeed.VMPremiumInformationBox
import se.soltavex.features.omnimer.salesposter.OmniMerSalesPosterActivity

@Preview
@Composable
private fun Preview_ArticlePremiumInformationBoxScreen() {
    PreviewSetup(type = PreviewType.CORE) {
    }
}

@SuppressLint("UseKtx")
@Composable
internal fun ArticlePremiumInformationBoxScreen(
    box: VMPremiumInformationBox,
    tracker: EventTracker? = null
) {
    // Background and content colours each pair a theme colour with box.decoration through the
    // infix getDecorationStyleOrDefault. The text styles below are derived the same way.
    val backgroundColor = getColors().canvasProminent getDecorationStyleOrDefault box.decoration
    val contentColor = getColors().text getDecorationStyleOrDefault box.decoration
    // The safe cast gives null when the context is not an Activity itself, for example a
    // ContextWrapper. The click handler then skips navigation but still tracks.
    val activity = LocalContext.current as? Activity
    // Modifier order is fillMaxWidth, then the box's own modifiers from apply(box), then the
    // position callback. The callback therefore sees the bounds produced by the modifiers before
    // it.
    Card(
        elevation = CardDefaults.cardElevation(defaultElevation = Dimen.cardElevationDefault),
        modifier = Modifier
            .fillMaxWidth()
            .apply(box)
            .onGloballyPositioned { box.onGloballyPositioned(it) },
        shape = RoundedCornerShape(Dimen.cardRadiusDefault),
        colors = CardDefaults.cardColors(containerColor = backgroundColor, contentColor = backgroundColor)
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 16.dp),
                text = box.title,
                color = contentColor,
                style = App.typography.premiumH2 getDecorationStyleOrDefault box.decoration,
                textAlign = TextAlign.Center
            )
            // Top padding is 0dp here, so the gap between title and body comes only from the
            // title's 16dp bottom padding.
            Text(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 16.dp),
                text = box.text,
                color = contentColor,
                style = App.typography.h6 getDecorationStyleOrDefault box.decoration,
                textAlign = TextAlign.Center
            )
            // The button is inset 24dp at the sides, wider than the texts' 16dp. The 36dp bottom
            // padding closes the card.
            VMButton(
                title = box.button,
                variant = ButtonVariant.Primary(light = true),
                size = ButtonSize.Large,
                fillMaxWidth = true,
                onClick = {
                    if (activity != null) {
                        // Tracking below runs after the navigation attempt, whether or not an
                        // Activity was found.
                        navigateToSalesPoster(activity, OmniMerSalesPosterActivity::class.java)
                    }
                    tracker?.premiumInfoBoxButtonClicked(box)

                }
            ).Widget(modifier = Modifier.padding(top = 12.dp, bottom = 36.dp, start = 24.dp, end = 24.dp))
        }
    }
}
