/*
 * Light and night-mode previews of the category link row, both rendering the same sample
 * VMCategoryLink inside PreviewSetup through Preview_Base.
 */
@file:JvmName("CategoryLinkWidgetKt")

package se.soltavex.compose.widget

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import se.soltavex.PreviewSetup
import se.soltavex.features.newsfeed.VMCategoryLink

@Preview
@Composable
private fun Preview_CategoryLinkWidget() {
    PreviewSetup {
        Preview_Base()
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun Preview_CategoryLinkWidgetDark() {
    PreviewSetup {
        Preview_Base()
    }
}

@Composable
private fun Preview_Base() {
    // Sample data only; calling Widget() on the view model does the drawing.
    VMCategoryLink(
        id = "id",
        title = "This Category",
        slug = "slug",
    ).Widget()
}
