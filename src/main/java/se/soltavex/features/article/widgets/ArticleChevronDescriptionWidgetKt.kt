/*
 * Renders a centred, clickable text label with a down-chevron icon beneath it, both styled from
 * the item's decoration. A click launches a coroutine that asks the owning article view model to
 * scroll to its first subheading item. The previews build the screen from a sample item with no
 * view model, so their click does nothing.
 */
package se.soltavex.features.article.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.getDecorationWithColor
import se.soltavex.compose.rippleClick
import se.soltavex.features.article.ArticleDetailsViewModel
import se.soltavex.features.article.VMArticleSubheading
import se.soltavex.features.article.VMChevronDescription
import se.soltavex.mockSpacing

@Composable
fun ArticleChevronDescriptionScreen(
    description: VMChevronDescription,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    val viewModel = description.viewModel
    // Any view model other than ArticleDetailsViewModel, including null, gives null here, and the
    // safe call below then makes the click a no-op.
    val model = when (viewModel) {
        is ArticleDetailsViewModel -> viewModel
        else -> null
    }
    // Clicking scrolls the article to its first subheading.
    val modifier = modifier
        .fillMaxWidth()
        .apply(description)
        .rippleClick {
            // The scroll runs in a coroutine from the composition's scope, so it is cancelled if
            // this composable leaves the composition.
            scope.launch {
                // Index 0 picks the first item whose class is VMArticleSubheading.
                model?.scrollToNthItemOfType(VMArticleSubheading::class.java, 0)
            }
        }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = description.text,
            style = App.typography.h6.getDecorationWithColor(description.decoration, colors.text),
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.dp))
        Icon(
            painter = painterResource(R.drawable.ic_chevrondown),
            contentDescription = "",
            tint = getDecorationStyleOrDefault(
                colors.componentAccentedPremium,
                description.decoration
            )
        )
    }
}

@Preview
@Composable
private fun Preview_ArticleUrlScreen() {
    PreviewSetup {
        Preview_Base()
    }
}

@Preview
@Composable
private fun Preview_ArticleUrlScreenDark() {
    PreviewSetup {
        Preview_Base()
    }
}

@Composable
private fun Preview_Base() {
    ArticleChevronDescriptionScreen(description = VMChevronDescription("Läs Mer", null, mockSpacing))
}
