/*
 * Renders article body text as rich text in the news feed. The ArticleTextWidget object casts the
 * incoming VMItem to VMArticleText and passes it to the composable of the same name. That
 * composable wraps RichText in a full-width column and forwards the item's blocks, decoration,
 * alignment and its indentation and spacing flags, with body typography as the base style. The
 * rest is preview data: a mixed list of rich text blocks, plus light and dark previews that each
 * show an indentation variant and a spacing-plus-decoration variant.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleText
import se.soltavex.features.newsfeed.VMItem
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.RichText
import se.soltavex.compose.apply
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.mockGroupInformation
import se.soltavex.mockSpacing
import se.soltavex.sdk.api.data.Inscription
import se.soltavex.sdk.api.data.Markup
import se.soltavex.sdk.api.data.MarkupType
import se.soltavex.sdk.api.data.RichTextHeading
import se.soltavex.sdk.api.data.RichTextItem
import se.soltavex.sdk.api.data.RichTextOrderedList
import se.soltavex.sdk.api.data.RichTextParagraph
import se.soltavex.sdk.api.data.RichTextQuote
import se.soltavex.sdk.api.data.RichTextUnorderedList
import se.soltavex.sdk.api.data.TextStyle

object ArticleTextWidget : VMItem.Widget {
    @Composable
    override fun Content(
        vm: VMItem,
        modifier: Modifier
    ) {
        // Throws ClassCastException if the item is not a VMArticleText; after this, the smart cast
        // lets vm be passed as the text argument below.
        vm as VMArticleText
        ArticleTextWidget(
            modifier = modifier,
            text = vm
        )
    }
}

/**
 * Overloads the object's name with a different signature; being internal, other code in the module
 * can draw article text with it directly instead of through the VMItem widget.
 */
@Composable
internal fun ArticleTextWidget(
    modifier: Modifier = Modifier,
    text: VMArticleText
) {
    Column(
        modifier = modifier.fillMaxWidth().apply(text),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RichText(
            items = text.textItems,
            decoration = text.decoration,
            style = App.typography.body,
            textAlign = text.textAlign,
            useParagraphIndentation = text.useParagraphIndentation,
            useParagraphSpacing = text.useParagraphSpacing
        )
    }
}

/**
 * Covers each block type RichText gets here: paragraphs with and without markup, a heading, a
 * quote and both list kinds. The first paragraph mixes bold, italic, underline and two links, one
 * without a uri, and its last link has the same offset and length as a bold span, so overlapping
 * markup is exercised. The first entry of each list is long enough to wrap onto two rows, so the
 * alignment of wrapped list text can be checked.
 */
private val mockItems: List<RichTextItem> = listOf(
    RichTextParagraph(
        Inscription(
            "Pandemin må vara över, men det är fortfarande vanligt att höra frågan: ”Är det covid eller bara en förkylning?” Hur viktigt är det egentligen att veta?",
            markup = listOf(
                Markup(MarkupType.BOLD, offset = 9, length = 12),
                Markup(MarkupType.ITALIC, offset = 34, length = 11),
                Markup(MarkupType.UNDERLINE, offset = 54, length = 16),
                Markup(MarkupType.LINK, offset = 79, length = 5),
                Markup(MarkupType.LINK, offset = 112, length = 39, uri = "https://news.example/articles/sample"),
                Markup(MarkupType.BOLD, offset = 112, length = 39)
            )
        )
    ),
    RichTextParagraph(
        Inscription(
            "Pandemin må vara över, men det är fortfarande vanligt att höra frågan: ”Är det covid eller bara en förkylning?” Hur viktigt är det egentligen att veta?",
        )
    ),
    RichTextHeading(
        Inscription("Heading AFTER text.")
    ),
    RichTextParagraph(
        Inscription("Text AFTER Heading")
    ),
    RichTextParagraph(
        Inscription(
            "Pandemin må vara över, men det är fortfarande vanligt att höra frågan: ”Är det covid eller bara en förkylning?” Hur viktigt är det egentligen att veta?",
        )
    ),
    RichTextQuote(
        Inscription("Im a little quote")
    ),
    RichTextParagraph(
        Inscription("This is a list!")
    ),
    RichTextParagraph(
        Inscription("Vinnare:")
    ),
    RichTextUnorderedList(
        listOf(
            Inscription("Acme with long response so we can get two rows and see so it aligns correctly"),
            Inscription("Globex"),
            Inscription("Devs")
        )
    ),
    RichTextParagraph(
        Inscription("Förlorare:")
    ),
    RichTextOrderedList(
        listOf(
            Inscription("Acme with long response so we can get two rows and see so it aligns correctly"),
            Inscription("Globex"),
            Inscription("Devs")
        )
    )
)

/**
 * Both flags start off and decoration is null, so each preview variant turns on only what it tests
 * through copy.
 */
private val mockVMArticleText =
    VMArticleText(
        textItems = mockItems,
        useParagraphIndentation = false,
        useParagraphSpacing = false,
        decoration = null,
        groupInformation = mockGroupInformation,
        spacingInformation = mockSpacing
    )

/**
 * The light and dark previews each call Preview_Base with both argument values, giving four
 * renders of the same mock text.
 */
@Preview_MobileLight
@Composable
private fun Preview_ArticleTextScreen_Core_Light() = PreviewSetup {
    Preview_Base()
}

@Preview_MobileLight
@Composable
private fun Preview_ArticleTextScreen_Core_Light_Second() = PreviewSetup {
    Preview_Base(false)
}

@Preview_MobileDark
@Composable
private fun Preview_ArticleTextScreen_Core_Dark() = PreviewSetup {
    Preview_Base()
}

@Preview_MobileDark
@Composable
private fun Preview_ArticleTextScreen_Core_Dark_Second() = PreviewSetup {
    Preview_Base(false)
}

/**
 * When firstPreview is true, only paragraph indentation is shown. When it is false, paragraph
 * spacing is shown with a decoration whose palettes are both null, so only its style mapping takes
 * effect.
 */
@Composable
private fun Preview_Base(firstPreview: Boolean = true) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        when (firstPreview) {
            true -> ArticleTextWidget(modifier = Modifier, text = mockVMArticleText.copy(useParagraphIndentation = true))
            else -> ArticleTextWidget(
                modifier = Modifier,
                text = mockVMArticleText.copy(
                    useParagraphSpacing = true,
                    decoration = VMDecoration(
                        lightPalette = null,
                        darkPalette = null,
                        // Replaces TextStyle.BODY with TextStyle.PREMIUM_BODY1 for this case.
                        textStylesMapping = mapOf(TextStyle.BODY to TextStyle.PREMIUM_BODY1)
                    )
                )
            )
        }
    }
}
