/*
 * Draws an article quote with its author centred beneath it, and includes light and dark previews
 * of the same sample. Nothing is drawn when the quote has no text. The column passes the quote to
 * the project's apply modifier extension. Both texts use the high-quality line-break setting. Only
 * the author line has its colour and style adjusted by the quote's decoration.
 */
@file:JvmName("ArticleQuoteDelegateKt")

package se.soltavex.features.article.delegates

import android.content.res.Configuration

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.aghajari.compose.text.AnnotatedText

import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.Typography
import se.soltavex.compose.apply
import se.soltavex.compose.getColors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.toAnnotated
import se.soltavex.features.article.VMArticleQuote
import se.soltavex.features.debug.PreviewType

@Composable
fun ArticleQuoteScreen(quote: VMArticleQuote) {
    // A null text returns before the Column is built, so this composable emits no layout and no
    // author line.
    val text = quote.text ?: return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .apply(quote),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The quote text goes through toAnnotated and the AnnotatedText composable rather than
        // plain Text, so its markup is kept when rendered.
        AnnotatedText(
            text = text.toAnnotated(),
            modifier = Modifier.fillMaxWidth(),
            color = getColors().text,
            textAlign = TextAlign.Center,
            style = App.typography.quote.copy(lineBreak = Typography.lineBreakHighQuality),
        )
        // Adds a fixed 8dp gap between the quote and the author.
        Spacer(Modifier.height(8.dp))
        // The author keeps the h6 style and the subdued text colour unless the quote's decoration
        // supplies its own through getDecorationStyleOrDefault.
        Text(
            text = quote.author,
            modifier = Modifier.fillMaxWidth(),
            color = getColors().textSubdued.getDecorationStyleOrDefault(quote.decoration),
            textAlign = TextAlign.Center,
            style = App.typography.h6.getDecorationStyleOrDefault(quote.decoration).copy(lineBreak = Typography.lineBreakHighQuality),
        )
    }
}

/**
 * Renders a long single-argument sample in light mode to check wrapping of centred text.
 */
@Preview
@Composable
private fun Preview_Light_ArticleQuoteScreen() {
    PreviewSetup(
        type = PreviewType.CORE,
    ) {
        ArticleQuoteScreen(quote = VMArticleQuote("Apple (singular) is a round, edible fruit produced by an apple tree (Malus domestica). Fruit trees of the orchard or domestic apple (also known as Malus pumila) are generally propagated by grafting onto rootstocks; a commercial hybrid may possess desirable horticultural traits. Apples have been largely domesticated, so the fruit does not look or taste like that of the wild ancestor."))
    }
}

/**
 * Uses the same sample in night mode so that the colours from getColors can be checked against a
 * dark theme.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun Preview_Dark_ArticleQuoteScreen() {
    PreviewSetup(
        type = PreviewType.CORE,
    ) {
        ArticleQuoteScreen(quote = VMArticleQuote("Apple (singular) is a round, edible fruit produced by an apple tree (Malus domestica). Fruit trees of the orchard or domestic apple (also known as Malus pumila) are generally propagated by grafting onto rootstocks; a commercial hybrid may possess desirable horticultural traits. Apples have been largely domesticated, so the fruit does not look or taste like that of the wild ancestor."))
    }
}
