/*
 * Renders an article subheading from the news feed as one full-width text line.
 * ArticleSubheadingWidget receives a generic VMItem, casts it to VMArticleSubheading and passes it
 * to ArticleSubheadingContent. That composable takes its colour from the item's decoration and its
 * style from the textStyle extension below. Two previews feed the same composable a mock
 * subheading, one of them with an article attached.
 */
package se.soltavex.features.article.widgets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.features.article.VMArticleSubheading
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.mockArticle
import se.soltavex.mockGroupInformation
import se.soltavex.mockSpacing

object ArticleSubheadingWidget : VMItem.Widget {
    @Composable
    override fun Content(
        vm: VMItem,
        modifier: Modifier
    ) {
        // The cast throws ClassCastException for any other VMItem subtype, so this widget may only
        // be paired with subheading items; after it, the smart cast lets vm be passed on directly.
        vm as VMArticleSubheading
        ArticleSubheadingContent(
            modifier = modifier,
            subheading = vm
        )
    }
}

@Composable
private fun PreviewCore_ArticleSubheadingScreen() {
    val article = mockArticle.copy(
        articleId = "asd"
    )
    val subheading = mockArticleSubheading.copy()
    // The article is set on the copy, not on the shared mock, which the compact preview below uses
    // unchanged.
    subheading.article = article
    PreviewSetup {
        ArticleSubheadingContent(subheading = subheading)
    }
}

@Composable
private fun PreviewCoreCompact_ArticleSubheadingScreen() {
    PreviewSetup {
        ArticleSubheadingContent(subheading = mockArticleSubheading)
    }
}

@Composable
private fun ArticleSubheadingContent(
    modifier: Modifier = Modifier,
    subheading: VMArticleSubheading
) {
    Text(
        text = subheading.text,
        modifier = modifier
            .fillMaxWidth()
            .apply(subheading),
        color = colors.text.getDecorationStyleOrDefault(subheading.decoration),
        style = subheading.textStyle(),
        textAlign = subheading.textAlignment,
    )
}

@Composable
fun VMItem.textStyle() = when {
    isLicensed() && this is VMArticleSubheading && textAlignment == TextAlign.Center ->
        App.typography.premiumH3

    isCompact() -> App.typography.h2

    else -> App.typography.h8
}

private val mockArticleSubheading = VMArticleSubheading(
    text = "The Chatbot Will See You Now",
    shouldDrawTimelineDot = false,
    decoration = null,
    groupInformation = mockGroupInformation,
    spacingInformation = mockSpacing
)
