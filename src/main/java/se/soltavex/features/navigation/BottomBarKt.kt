/*
 * Previews the bottom bar with an empty item list, so only the styled bar container is shown.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package se.soltavex.features.navigation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import se.soltavex.PreviewSetup

@Preview
@Composable
private fun Preview_BottomBar() {
    PreviewSetup {
        BottomBar.BottomBar(listOf())
    }
}
