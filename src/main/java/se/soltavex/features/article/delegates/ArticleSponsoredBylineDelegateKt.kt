/*
 * Compose UI for a sponsored-article byline. ArticleSponsoredBylineScreen binds a byline's email
 * and title into a click handler and hands it to ArticleSponsoredBylineContent, which draws a
 * single padded, clickable label row. The content function takes only the callback, so the preview
 * can render it with the default no-op.
 */
package se.soltavex.features.article.delegates

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.features.article.VMSponsoredArticleByline
import se.soltavex.features.debug.PreviewType
import se.soltavex.utils.sendEmail

@Composable
internal fun ArticleSponsoredBylineScreen(
    byline: VMSponsoredArticleByline,
) {
    val context = LocalContext.current

    // Tapping starts an email to byline.email with the title as subject and a body of three blank
    // lines followed by the title, e.g. title "Ad" gives a body of "\n\n\nAd".
    ArticleSponsoredBylineContent(
        onClick = { sendEmail(byline.email, byline.title, "\n\n\n${byline.title}") },
    )
}

@Composable
internal fun ArticleSponsoredBylineContent(onClick: () -> Unit = {}) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = Dimen.articleListItemMarginLarge,
                vertical = Dimen.articleListItemMarginSmall
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row shows only a fixed string resource, so the byline's own fields appear nowhere on
        // screen and are used only by the click handler.
        Text(
            text = stringResource(id = R.string.omni_annons),
            color = colors.text,
            style = App.typography.overline,
        )
    }
}

/**
 * Preview uses the content-only function, so it needs no byline data.
 */
@Composable
fun Preview_ArticleSponsoredBylineScreen() =
    PreviewSetup(type = PreviewType.CORE) {
        ArticleSponsoredBylineContent()
    }
