/*
 * Renders the sponsored-article disclaimer as one line of localized text inside a full-width box.
 * Its spacing, text style and colour come from the view model's top padding and decoration. The
 * preview shows it with zero extra padding and no decoration.
 */
package se.soltavex.features.article.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.features.article.VMSponsoredArticleDisclaimer

@Composable
fun ArticleDisclaimerContent(disclaimer: VMSponsoredArticleDisclaimer, modifier: Modifier = Modifier) {
  // Modifier order matters: apply(disclaimer) runs before the padding, so whatever it adds sits
  // outside the padded area.
  Box(
    modifier = modifier
      .fillMaxWidth()
      .wrapContentHeight()
      .apply(disclaimer)
      .padding(horizontal = 0.dp, vertical = Dimen.articleListItemMarginSmall + disclaimer.topPadding)
      .padding(start = Dimen.articleListItemMarginLarge, end = Dimen.articleListItemMarginLarge),
    contentAlignment = Alignment.TopStart
  ) {
    // Style and colour each go through getDecorationStyleOrDefault with the same decoration, so
    // both follow the item's decoration.
    Text(
      text = stringResource(R.string.article_sponsored_disclaimer),
      style = App.typography.underline.getDecorationStyleOrDefault((disclaimer.decoration)),
      color = colors.textSubdued.getDecorationStyleOrDefault(disclaimer.decoration))
  }
}

@Preview
@Composable
private fun Preview_ArticleDisclaimerScreen() {
  PreviewSetup {
    ArticleDisclaimerContent(
      modifier = Modifier,
      disclaimer = VMSponsoredArticleDisclaimer(0.dp, null)
    )
  }
}
