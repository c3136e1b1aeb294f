/*
 * Shows an article byline: an optional author line with a prefix and an accented name, followed by
 * a row with the published and updated dates. ArticleBylineScreen holds the side effects. It
 * builds remembered send and cancel callbacks, hands them to an email confirmation dialog, and
 * passes ArticleBylineContent a handler that shows that dialog; ArticleBylineContent only draws
 * and reports taps. Send calls sendEmail with the byline's addresses, article title and email
 * text, then reports a confirmed action to the tracker. Cancel reports a declined one.
 */
package se.soltavex.features.article.delegates

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.events.EventTracker
import se.soltavex.features.article.VMArticleByline
import se.soltavex.features.debug.PreviewType
import se.soltavex.utils.sendEmail
import se.soltavex.views.createEmailConfirmationDialog

/**
 * tracker defaults to null. In that case confirmations and cancellations are not reported, but
 * sending still happens.
 */
@Composable
fun ArticleBylineScreen(byline: VMArticleByline,
                        tracker: EventTracker? = null) {
    // The context is passed to the confirmation dialog and is one of the keys for send.
    val context = LocalContext.current

    // Keyed on context, byline and tracker so the send action never uses an outdated byline's
    // addresses, title or text.
    val send = remember(context, byline, tracker) {
        {
            sendEmail(
                byline.emails,
                byline.articleTitle,
                byline.emailText
                                       )

            // The tracker hears of the confirmation only after sendEmail returns, and a null
            // tracker skips the report.
            tracker?.emailConfirmationAction(true)
            // The safe call yields Unit?, so the explicit Unit keeps this lambda typed as () ->
            // Unit.
            Unit
        }
    }

    // Keyed on tracker alone, because cancel reads nothing from the byline or the context.
    val cancel = remember(tracker) {
        {
            tracker?.emailConfirmationAction(false)
            Unit
        }
    }

    // Not wrapped in remember, so this runs on every recomposition; onClick below is keyed on the
    // returned dialog so a tap shows the current one.
    val dialog = createEmailConfirmationDialog(
        context,
        send,
        cancel
                                              )

    val onClick = remember(dialog) {
        {
            dialog.show()
        }
    }

    ArticleBylineContent(
        byline,
        onClick
                        )
}

/**
 * Takes only data and a callback, with no context, tracker or dialog; the default onClick does
 * nothing.
 */
@Composable
fun ArticleBylineContent(byline: VMArticleByline,
                         onClick: () -> Unit = {}) {
    // The whole column is one click target with a bounded ripple. With no click label or role set,
    // accessibility services get no custom label or role.
    val mainModifier = Modifier
            .fillMaxWidth()
            .apply(byline)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    bounded = true
                                   ),
                enabled = true,
                onClickLabel = null,
                role = null,
                onClick = onClick
                      )

    // Children stack from the top and align to the start: the author line first, then the date
    // row.
    Column(
        modifier = mainModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
          ) {
        // An empty author drops the whole line, prefix included.
        if (byline.author.isNotEmpty()) {
            // The decoration adjusts underline2 once, and both the prefix and name spans reuse the
            // result.
            val authorStyle = getDecorationStyleOrDefault(
                        App.typography.underline2,
                        byline.decoration
                                                )

            // Rebuilt on each recomposition from the byline's compact flag and author text.
            val author = buildAnnotatedString {
                // Compact bylines show only the name, with no prefix and no separating space.
                if (!byline.isCompact()) {
                    withStyle(
                        authorStyle
                                 .toSpanStyle()
                                 .copy(
                                     color = colors.text
                                      )
                             ) {
                        // stringResource works here because buildAnnotatedString and withStyle are
                        // inline and run inside this composable.
                        append(stringResource(id = R.string.premium_article_byline_prefix))
                    }

                    // This unstyled space takes the Text's default style, so a non-compact byline
                    // reads prefix, space, name.
                    append(" ")
                }

                // Uses the same decoration style as the prefix, but the primary colour sets the
                // name apart.
                withStyle(
                    authorStyle
                             .toSpanStyle()
                             .copy(
                                 color = colors.componentAccented
                                  )
                         ) {
                    append(byline.author)
                }
            }

            Text(
                text = author
            )
        }

        // The row is always drawn; when both dates are null it holds only the 4dp spacer.
        Row(
            modifier = Modifier
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
           ) {
            // A null date is left out, but the spacer below is always added, so the row can start
            // or end with a 4dp gap.
            byline.articlePublishedFormatted?.let { published ->
                Text(
                    text = published,
                    color = colors.textSubdued,
                    style = getDecorationStyleOrDefault(
                        App.typography.underline,
                        byline.decoration
                                                            )
                    )
            }

            Spacer(modifier = Modifier
                           .width(4.dp)
                           )

            // The updated date uses the same subdued colour and underline style as the published
            // date.
            byline.articleUpdatedFormatted?.let { updated ->
                Text(
                    text = updated,
                    color = colors.textSubdued,
                    style = getDecorationStyleOrDefault(
                        App.typography.underline,
                        byline.decoration
                                                                 )
                    )
            }
        }
    }
}


@PreviewLightDark
@Composable
private fun Preview_ArticleBylineScreen() {
    PreviewSetup(
        PreviewType.CORE
                ) {
    }
}
