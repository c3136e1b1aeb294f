/*
 * Renders an article number fact as a centred optional headline above centred rich text, with both
 * parts styled using the fact's decoration. The singleton widget is the entry point for a generic
 * feed item: it casts the item and delegates to the composable. The previews call that composable
 * directly with a mock fact.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMNumberFact
import se.soltavex.features.newsfeed.VMItem
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationWithColor
import se.soltavex.compose.RichText
import se.soltavex.mockGroupInformation
import se.soltavex.mockSpacing
import se.soltavex.sdk.api.data.Inscription
import se.soltavex.sdk.api.data.RichTextParagraph
import kotlin.collections.listOf

object ArticleNumberFactWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Precondition: vm must be a VMNumberFact, since any other VMItem makes this cast throw
        // ClassCastException at composition time.
        ArticleNumberFactContent(
            modifier,
            vm as VMNumberFact,
        )
    }
}

@Composable
internal fun ArticleNumberFactContent(
    modifier: Modifier = Modifier,
    fact: VMNumberFact,
) {
    // The column fills the width first, and only then does the chain add the fact-specific
    // apply(fact) modifier to the caller's modifier.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .apply(fact),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null or empty title skips both the heading and its 8 dp spacer, so the body text then
        // starts at the top of the column.
        fact.title?.let { text ->
            if (text.isNotEmpty()) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = text,
                    textAlign = TextAlign.Center,
                    style = App.typography.premiumH3.getDecorationWithColor(fact.decoration, colors.componentAccented),
                )
                Spacer(Modifier.height(8.dp))
            }
        }
        // The body is rendered whether or not a title exists, and letterSpacing is set to 0.sp
        // here rather than left to the h6 style.
        RichText(
            items = fact.textItems,
            decoration = fact.decoration,
            style = App.typography.h6,
            textAlign = TextAlign.Center,
            letterSpacing = 0.sp,
        )
    }
}

@Preview(name = "Base")
@Composable
private fun Preview_ArticleNumberFactScreen() {
    PreviewSetup {
        Preview_Base()
    }
}
@Preview(name = "Dark")
@Composable
private fun Preview_ArticleNumberFactScreenDark() {
    PreviewSetup {
        Preview_Base()
    }
}

@Composable
@Preview(name = "Preview")
private fun Preview_Base() {
    // This sample has a non-empty title, so the heading and spacer are drawn, and its decoration
    // is null.
    ArticleNumberFactContent(
        fact = VMNumberFact(
            textItems = listOf(
                RichTextParagraph(
                    text = Inscription("återvände till Sverige från tidigare IS-kontrollerade områden förra året. Samtliga kvinnor misstänks för brott.")
                )
            ),
            title = "4 kvinnor och 8 barn",
            decoration = null,
            groupInformation = mockGroupInformation,
            spacingInformation = mockSpacing,
        )
    )
}
