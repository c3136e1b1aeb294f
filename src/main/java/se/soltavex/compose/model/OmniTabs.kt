/*
 * Pairs a tab title with the composable lambda that draws that tab.
 */
package se.soltavex.compose.model

import androidx.compose.runtime.Composable

data class OmniTabs(
    val title: String,
    val content: @Composable () -> Unit
)
