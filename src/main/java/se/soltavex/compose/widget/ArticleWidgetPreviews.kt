package se.soltavex.compose.widget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// region Article teaser

// Teaser content that draws nothing
internal val articleTeaserContent: @Composable ColumnScope.() -> Unit = {}

// endregion Article teaser
