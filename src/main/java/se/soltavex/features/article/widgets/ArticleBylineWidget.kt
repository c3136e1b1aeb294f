/*
 * Renders an article byline as a tappable column with an author line above a row of publish and
 * update timestamps. ArticleBylineWidget adapts a generic VMItem to ArticleBylineContent by
 * casting, so it expects only VMArticleByline items. Tapping anywhere in the column runs a
 * remembered lambda that asks a new DialogRoute to show an AlertDialog whose two buttons are drawn
 * by the byline's own button widgets. Every text style is taken from the app typography, with the
 * byline's decoration passed in.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleByline
import se.soltavex.features.newsfeed.VMItem
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.ripple
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.features.navigation.routes.DialogRoute

internal object ArticleBylineWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException if any other VMItem subtype is routed to this widget.
        ArticleBylineContent(vm as VMArticleByline, modifier)
    }
}

@Composable
internal fun ArticleBylineContent(
    byline: VMArticleByline,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same source persists across recompositions, which clickable needs in order
    // to track a press from start to release.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleIndication = ripple(bounded = true)
    // Keyed on byline, so the click lambda is rebuilt only when a different byline arrives;
    // otherwise clickable receives the same lambda instance on every recomposition.
    val openDialogRoute = remember(byline) {
        {
            // A new DialogRoute is created on each click rather than during composition, because
            // this block is only the body of the lambda.
            DialogRoute().showDialog {
                AlertDialog(
                    icon = {},
                    title = {},
                    text = {},
                    onDismissRequest = {},
                    confirmButton = { byline.positiveButton.Widget(modifier = Modifier) },
                    dismissButton = { byline.negativeButton.Widget(modifier = Modifier) },
                )
            }
        }
    }

    // The caller's modifier applies first, then full width, then the byline-driven modifier, then
    // clickable, so the ripple and tap area span the whole styled column.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .apply(byline)
            .clickable(
                indication = rippleIndication,
                interactionSource = interactionSource,
                onClick = openDialogRoute,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Authors
        if (byline.author.isNotEmpty()) {
            val decorationStyle = App.typography.underline2.getDecorationStyleOrDefault(
                byline.decoration
            )

            Text(
                text = buildAnnotatedString {
                    // In compact mode only the author name is drawn; otherwise the localized
                    // prefix and a single space come first, giving prefix + " " + author.
                    if (!byline.isCompact()) {
                        withStyle(
                            style = SpanStyle(color = colors.text)
                        ) {
                            append(stringResource(R.string.premium_article_byline_prefix))
                        }

                        append(" ")
                    }

                    // The accent colour sets the author name apart from the prefix, which uses the
                    // plain text colour.
                    withStyle(
                        style = SpanStyle(color = colors.componentAccented)
                    ) {
                        append(byline.author)
                    }
                },
                style = decorationStyle
            )
        }

        // The row is built only when at least one timestamp exists, so a byline with no dates adds
        // no empty row.
        if (
            byline.articlePublishedFormatted != null ||
            byline.articleUpdatedFormatted != null
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                byline.articlePublishedFormatted?.let { articlePublishedFormatted
                    ->
                    val decorationStyle = App.typography.underline.getDecorationStyleOrDefault(
                        byline.decoration
                    )

                    Text(
                        text = articlePublishedFormatted,
                        color = colors.textSubdued,
                        style = decorationStyle,
                    )
                }

                // The spacer sits outside both null checks, so the 4 dp gap is present even when
                // only one timestamp is shown.
                Spacer(modifier = Modifier.width(4.dp))

                byline.articleUpdatedFormatted?.let { articleUpdatedFormatted ->
                    val decorationStyle = App.typography.underline.getDecorationStyleOrDefault(
                        byline.decoration
                    )

                    Text(
                        text = articleUpdatedFormatted,
                        color = colors.textSubdued,
                        style = decorationStyle,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun Preview_ArticleBylineScreen() {
    PreviewSetup {
    }
}
