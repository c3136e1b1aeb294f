/*
 * Previews InfoCardWidget in Android Studio, rendering it with a teaser view model from
 * PreviewSetup and an empty content lambda.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import se.soltavex.PreviewSetup
import se.soltavex.features.newsfeed.VMArticleTeaser

@Composable
@Preview
private fun Preview_InfoCardWidget() {
    PreviewSetup { vm: VMArticleTeaser -> InfoCardWidget.Composable(vm, Modifier, content = {}) }
}
