/*
 * Draws the sponsored-article disclaimer as one full-width line of text from a string resource,
 * inset by the article margins, and provides a preview with no sponsor.
 */
package se.soltavex.features.article.delegates

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.getColors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.pxToDp
import se.soltavex.features.article.VMSponsoredArticleDisclaimer
import se.soltavex.features.debug.PreviewType

/**
 * The disclaimer's own content is never shown. Only its topPadding, converted from pixels to dp,
 * and its decoration change the result.
 */
@Composable
internal fun ArticleDisclaimerScreen(disclaimer: VMSponsoredArticleDisclaimer) {
    // The top inset is the small margin plus topPadding, so a topPadding of 0 leaves only the
    // small margin. Color and typography both go through getDecorationStyleOrDefault with the same
    // decoration.
    Text(
        text = stringResource(R.string.article_sponsored_disclaimer),
        modifier = Modifier.fillMaxWidth()
            .padding(
                start = Dimen.articleListItemMarginLarge,
                top = Dimen.articleListItemMarginSmall + pxToDp(disclaimer.topPadding),
                end = Dimen.articleListItemMarginLarge,
                bottom = Dimen.articleListItemMarginSmall,
            ),
        color = getColors().textSubdued.getDecorationStyleOrDefault(disclaimer.decoration),
        style = App.typography.underline.getDecorationStyleOrDefault(disclaimer.decoration),
    )
}

@Preview
@Composable
private fun Preview_ArticleDisclaimerScreen() {
    PreviewSetup(previewType = PreviewType.CORE) {
        ArticleDisclaimerScreen(
            disclaimer = VMSponsoredArticleDisclaimer(sponsor = null),
        )
    }
}
