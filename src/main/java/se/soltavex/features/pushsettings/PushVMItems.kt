/*
 * Renders design-time previews of push settings list items: the not-enabled item in light and
 * night mode, and one category row in light and dark at a fixed 360×640 size. Each preview wraps
 * its item in PreviewSetup and calls the item's own widget Content, passing the same item back as
 * vm.
 */
package se.soltavex.features.pushsettings

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import se.soltavex.PreviewSetup

@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun VMPushNotEnabled_Preview() {
    PreviewSetup {
        VMPushNotEnabled.widget.Content(
            vm = VMPushNotEnabled,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Preview(showBackground = true, widthDp = 360, heightDp = 640)
@Composable
private fun VMCategoryRow_PreviewCoreLight() {
    PreviewSetup {
        // The row is built directly, not through toVMItem, so this code attaches no view model.
        // With iconColor null, the widget falls back to colors.text for the icon.
        val row =
            VMCategoryRow(
                categoryId = "it",
                checked = true,
                isLoading = false,
                title = "Teknik",
                iconUrl = null,
                iconColor = null,
            )
        row.widget.Content(
            vm = row,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Preview(showBackground = true, widthDp = 360, heightDp = 640, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun VMCategoryRow_PreviewCoreDark() {
    // This is the same row data as the light preview, so the two differ only by night mode.
    PreviewSetup {
        val row =
            VMCategoryRow(
                categoryId = "it",
                checked = true,
                isLoading = false,
                title = "Teknik",
                iconUrl = null,
                iconColor = null,
            )
        row.widget.Content(
            vm = row,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
