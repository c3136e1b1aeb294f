package se.soltavex.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMEmptyList
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.content.Source

/**
 * Shared body for both previews below, which each call it inside PreviewSetup. Every callback here
 * is an empty lambda, so taps do nothing.
 */
@Composable
private fun Preview_EmptyListWidget_Default() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VMEmptyList(icon = R.drawable.ic_error_bug).Widget(Modifier.fillMaxWidth())

        Text(
            text = "Actions Preview",
            modifier = Modifier.fillMaxWidth(),
            color = colors.text,
            textAlign = TextAlign.Center
        )

        // Each action's content is drawn on its own, outside any empty-list widget, so the buttons
        // can be checked separately.
        EmptyListActions.ReadHistory { }.content()
        EmptyListActions.Retry { }.content()

        Spacer(Modifier.height(20.dp))

        // Uses the readHistoryInactive factory, with Source.LATEST_FOR_YOU as its source.
        VMEmptyList.readHistoryInactive(Source.LATEST_FOR_YOU) { }.Widget()
    }
}

@Composable
private fun Preview_EmptyListWidget_Core() {
    PreviewSetup {
        Preview_EmptyListWidget_Default()
    }
}

@Composable
private fun Preview_EmptyListWidget_Core_Dark() {
    PreviewSetup {
        Preview_EmptyListWidget_Default()
    }
}
