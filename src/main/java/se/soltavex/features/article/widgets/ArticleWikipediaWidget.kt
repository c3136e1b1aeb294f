/*
 * Renders a Wikipedia reference item as a tappable row: a tinted Wikipedia icon beside a column
 * holding an optional uppercase label and the article title, the source name, and up to five lines
 * of excerpt. The widget object receives a generic VMItem and hands it, cast to
 * VMArticleWikipedia, to the private composable that does the drawing. Every text style there is
 * derived from the item's decoration through getDecorationWithColor, each time with a different
 * theme colour. Tapping the row first reports the open to the item's event tracker and then asks
 * the current activity to view the item's URL.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleWikipedia
import se.soltavex.features.newsfeed.VMItem
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.AppLifecycleObserver
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationWithColor
import se.soltavex.stats.toArticleStats
import se.soltavex.mockArticle
import se.soltavex.mockGroupInformation
import se.soltavex.mockSpacing

/**
 * Entry point the news feed uses to draw this item type; it holds no state and only forwards to
 * ArticleWikipediaContent.
 */
object ArticleWikipediaWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The unchecked cast means this widget must only be paired with VMArticleWikipedia items;
        // any other VMItem makes the cast throw.
        ArticleWikipediaContent(
            modifier = modifier,
            wikipedia = vm as VMArticleWikipedia
        )
    }
}

@Composable
private fun ArticleWikipediaContent(
    modifier: Modifier = Modifier,
    wikipedia: VMArticleWikipedia,
) {
    val typography = App.typography
    val colors = colors
    // Null when the item has no label, in which case the row shows only the title; otherwise the
    // label is uppercased and followed by a space, so "bakgrund" becomes "BAKGRUND " and stays
    // visually apart from the title text beside it.
    val subtitle =
        wikipedia.label?.let { label ->
            val labelStyle = typography.h6.getDecorationWithColor(wikipedia.decoration, colors.textSubdued)
            buildAnnotatedString {
                // The same decorated h6 style supplies both the paragraph and the span attributes,
                // so line-level settings such as alignment and character-level settings such as
                // colour come from one source.
                withStyle(labelStyle.toParagraphStyle()) {
                    withStyle(labelStyle.toSpanStyle()) {
                        append(label.uppercase())
                        append(" ")
                    }
                }
            }
        }

    // The title uses the button style tinted with the accent colour so it reads as the clickable
    // link, while the label uses the subdued text colour.
    val linkStyle =
        typography.button
            .getDecorationWithColor(wikipedia.decoration, colors.componentAccented)
    val link =
        buildAnnotatedString {
            withStyle(linkStyle.toParagraphStyle()) {
                withStyle(linkStyle.toSpanStyle()) {
                    append(wikipedia.title)
                }
            }
        }

    Row(
        modifier =
            modifier
                .apply(wikipedia)
                .clickable(onClick = {
                    // Track the click, then open the article in an external viewer
                    wikipedia.apply {
                        // Tracking happens before the activity is started, so the event is
                        // reported even when no activity is available to open the link; the
                        // article id, title, sponsorship flag and sponsor all come from
                        // articleStats.
                        eventTracker.openedExternalUrl(
                            articleStats.article.articleId,
                            articleStats.title,
                            url,
                            articleStats.sponsored,
                            articleStats.sponsor,
                        )
                        // When no activity is current the safe call skips the launch and the tap
                        // does nothing visible; otherwise an ACTION_VIEW intent lets the system
                        // pick a handler for the URL.
                        AppLifecycleObserver.currentActivity()?.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(wikipedia.url)),
                        )
                    }
                }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is tinted with the theme text colour and has no content description, so
        // accessibility services skip it and rely on the text beside it.
        Image(
            painter = painterResource(id = R.drawable.wikipedia),
            contentDescription = null,
            colorFilter = ColorFilter.tint(se.soltavex.compose.colors.text),
        )
        Spacer(Modifier.width(8.dp))
        Column {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Label and title share one Row, so a present label appears immediately before the
                // title on the same line.
                subtitle?.let { subtitle ->
                    Text(
                        text = subtitle,
                    )
                }
                Text(
                    text = link,
                )
            }
            Spacer(Modifier.height(4.dp))
            Text(
                text = wikipedia.source,
                style = typography.underline.getDecorationWithColor(wikipedia.decoration, colors.text),
            )
            // The excerpt and the 8dp gap above it appear only when text is present; long excerpts
            // are cut to five lines and end with an ellipsis.
            if (wikipedia.text != null) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = wikipedia.text!!,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5,
                    style = typography.h7.getDecorationWithColor(wikipedia.decoration, colors.text),
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview_ArticleWikipediaScreen() = PreviewSetup { Preview_Base() }

@Preview
@Composable
private fun Preview_ArticleWikipediaScreenDark() = PreviewSetup { Preview_Base() }

@Preview
@Composable
private fun Preview_Base() {
    // Preview data built from positional arguments with mock article stats, group information and
    // spacing; both preview entry points above render this same content.
    ArticleWikipediaContent(
        wikipedia =
            VMArticleWikipedia(
                "Sweden Rock Festival",
                "Wikipedia (en)",
                "Sweden Rock Festival is a rock festival outside the town of Sölvesborg in Blekinge in southern Sweden. The festival offers the best possible mix of classic rock, hard rock, metal, blues and related genres.\n" +
                    "The first version of the festival, known as Sommarfestivalen i Olofström, was held in Olofström in 1992. In 1993 the festival moved to Karlshamn, and changed its name to Karlshamn Rock Festival. In 1998, the festival moved to Norje, although the name Karlshamn Rock Festival was kept. In 1999 the name was changed to the Sweden Rock Festival.\\n" +
                    "When the festival began in 1992, it featured nine relatively unknown bands and it only lasted one day. The next year the festival was expanded to two days and more bands were added to the line-up. From 1993 to 2002 the festival would last two days; over those years it would also begin to feature bigger name acts. In 2000 the festival was expanded to three days but it returned to two days the following year.\\n" +
                    "From 2003 to 2006 the festival lasted three days and had by then featured some of the biggest acts.",
                "",
                mockArticle.toArticleStats(),
                false,
                0,
                "bakgrund",
                "Sweden Rock Festival",
                null,
                mockGroupInformation,
                mockSpacing,
            ),
    )
}
