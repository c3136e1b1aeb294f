/*
 * Preview-only code that lists the three new-for-you states, separated by line dividers, in a
 * LazyColumn and renders it in light mode. Each entry is drawn by whatever widget its view model
 * maps to.
 */
package se.soltavex.compose.widget

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

import se.soltavex.PreviewSetup
import se.soltavex.features.newsfeed.VMItem.Companion.items
import se.soltavex.features.newsfeed.VMLineDivider
import se.soltavex.features.newsfeed.VMNewForYou
import se.soltavex.sdk.api.data.ContentItemType

@Composable
private fun Preview_Base() {
    // The list order is the top-to-bottom order in the preview, with one divider between each pair
    // of states.
    val items = listOf(
        VMNewForYou(ContentItemType.NewForYouUnavailable),
        VMLineDivider.lineDivider(),
        VMNewForYou(ContentItemType.NewForYouAvailable),
        VMLineDivider.lineDivider(),
        VMNewForYou(ContentItemType.NewForYouEnd),
    )
    // The items call is the VMItem companion extension, which adds one lazy row per view model.
    LazyColumn(modifier = Modifier.fillMaxWidth(), content = {
        items(items)
    })
}

/**
 * The preview is limited to 360 dp wide in day mode and wrapped in PreviewSetup.
 */
@Preview(
    "Preview Base Theme",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    widthDp = 360,
    device = Devices.PIXEL_4_XL,
)
@Composable
private fun Preview_New_For_You_Core_Light() = PreviewSetup { Preview_Base() }
