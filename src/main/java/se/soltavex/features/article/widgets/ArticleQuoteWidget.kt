/*
 * Renders an article quote as a full-width column holding a rich-text body and, when an author is
 * given, an author line under it. ArticleQuoteWidget lets a generic VMItem list draw quotes by
 * handing the item to ArticleQuoteContent. The previews draw one fixed sample quote in light and
 * dark mode.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleQuote
import se.soltavex.features.newsfeed.VMItem
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.collections.listOf
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.RichText
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.Typography
import se.soltavex.sdk.api.data.Inscription
import se.soltavex.sdk.api.data.RichTextParagraph
import se.soltavex.mockGroupInformation
import se.soltavex.mockSpacing

object ArticleQuoteWidget : VMItem.Widget {
    @Composable override fun Content(vm: VMItem, modifier: Modifier) {
        // This cast throws ClassCastException for any other VMItem, so this widget must only be
        // paired with VMArticleQuote items.
        ArticleQuoteContent( quote = vm as VMArticleQuote,
                             modifier = modifier )
    }
}

@Composable
internal fun ArticleQuoteContent(quote: VMArticleQuote, modifier: Modifier = Modifier) {
  // The caller's modifier is extended, not replaced, so anything it already carries is kept before
  // fillMaxWidth and the quote's apply step.
  Column(
      modifier.fillMaxWidth().apply(quote),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
  ) {
    RichText(
        quote.textItems,
        quote.decoration,
        App.typography.quote,
        textAlign = TextAlign.Center,
    )

    // An empty author string skips both the spacer and the text, so no 8 dp gap is left under the
    // body.
    if (quote.author.isNotEmpty()) {
      Spacer(Modifier.height(8.dp))
      // Filling the width lets TextAlign.Center center the author even though the column aligns
      // children to the start; color and style go through the same decoration as the body.
      Text(
          text = quote.author,
          modifier = Modifier.fillMaxWidth(),
          color = colors.textSubdued.getDecorationStyleOrDefault(quote.decoration),
          textAlign = TextAlign.Center,
          style =
              App.typography.h6.getDecorationStyleOrDefault(quote.decoration).copy(lineBreak = Typography.lineBreakHighQuality)
      )
    }
  }
}

@Preview
@Composable
private fun Preview_Light_ArticleQuoteScreen() = PreviewSetup { Base_Preview() }

@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun Preview_Dark_ArticleQuoteScreen() = PreviewSetup { Base_Preview() }

@Composable
internal fun Base_Preview() {
  // The sample has a non-empty author, so both previews also draw the spacer and author line.
  ArticleQuoteContent(
      VMArticleQuote(
          listOf(
              RichTextParagraph(Inscription("\"Lorem ipsum dolor sit amet consectetur adipiscing elit")),
              RichTextParagraph(Inscription("Duis blandit tempor dapibus eleifend urna.\""))
          ),
          "Donald Trump, tal till nationen 2021", null, mockGroupInformation, mockSpacing
      )
  )
}
