/*
 * Renders an article fact box: a flat, rounded card that holds an optional title followed by
 * rich-text items. The card colours come from the item's decoration, and the card gets an outline
 * only when vm.isSponsor() returns true. The ArticleFactWidget object connects the newsfeed
 * VMItem.Widget interface to the composable of the same name by casting the item. The composable
 * draws nothing when textItems is null. basicItems and listItems are sample content. The previews
 * pass them through Preview_Base, which wraps them in a VMArticleFact with mock group and spacing
 * information, in both light and night modes.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleFact
import se.soltavex.features.newsfeed.VMItem
import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.Dimen
import se.soltavex.compose.RichText
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.getDecorationWithColor
import se.soltavex.mockGroupInformation
import se.soltavex.mockSpacing
import se.soltavex.sdk.api.data.Inscription
import se.soltavex.sdk.api.data.RichTextHeading
import se.soltavex.sdk.api.data.RichTextItem
import se.soltavex.sdk.api.data.RichTextParagraph
import se.soltavex.sdk.api.data.RichTextUnorderedList

object ArticleFactWidget : VMItem.Widget {
  @Composable
  override fun Content(vm: VMItem, modifier: Modifier) {
    // The cast throws ClassCastException if a VMItem other than VMArticleFact is passed in.
    ArticleFactWidget(vm as VMArticleFact, modifier)
  }
}

/**
 * Two plain paragraphs, used by the basic light and dark previews.
 */
val basicItems = listOf(
    RichTextParagraph(
        Inscription("Lorem ipsum dolor sit amet consectetur adipiscing elit")
    ),
    RichTextParagraph(
        Inscription("Duis blandit tempor dapibus eleifend urna.")
    )
)

/**
 * A heading followed by a two-entry unordered list, used by the list previews to show mixed
 * rich-text types.
 */
val listItems = listOf(
    RichTextHeading(
        Inscription("Kriget i Sudan")
    ),
    RichTextUnorderedList(
        listOf(
            Inscription("Lorem ipsum dolor sit amet consectetur adipiscing elit"),
            Inscription("Duis blandit tempor dapibus eleifend urna.")
        )
    )
)

@Composable
fun ArticleFactWidget(
    vm: VMArticleFact,
    modifier: Modifier = Modifier,
) {

    // When textItems is null, nothing is emitted at all, not even the outer box. An empty list
    // still draws the card and its title.
    vm.textItems?.let { items ->
        Box(
            modifier = modifier.fillMaxWidth().apply(vm),
            contentAlignment = Alignment.TopStart
        ) {
            // containerColor is the decorated surface colour while contentColor stays the plain
            // surface colour. Elevation is zero, so only the colour and the optional border
            // separate the card from its background.
            Card(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                shape = RoundedCornerShape(Dimen.cardRadiusDefault),
                colors = CardDefaults.cardColors(
                    containerColor = colors.surface.getDecorationStyleOrDefault(vm.decoration),
                    contentColor = colors.surface,
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                border = if (vm.isSponsor())
                    BorderStroke(1.dp, colors.outline.getDecorationStyleOrDefault(vm.decoration))
                else
                    null
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // A null or empty title skips both the text and its 16.dp spacer, so the rich
                    // text starts right at the card's 24.dp inner padding.
                    if (!vm.title.isNullOrEmpty()) {
                        Text(
                            text = vm.title,
                            style = App.typography.h2.getDecorationWithColor(vm.decoration, colors.text),
                        )
                        Spacer(Modifier.height(16.dp))
                    }

                    // The items and the decoration go to RichText together, with h6 as the base
                    // style for every entry.
                    RichText(
                        items,
                        vm.decoration,
                        style = App.typography.h6,
                    )

                }
            }
        }
    }

}

@Composable
@Preview
private fun Preview_ArticleFactScreen() =
    PreviewSetup {
        Preview_Base(basicItems)
    }

@Composable
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun Preview_ArticleFactScreenDark() =
    PreviewSetup {
        Preview_Base(basicItems)
    }

@Composable
@Preview
private fun Preview_ArticleFactScreenUnorderedList() =
    PreviewSetup {
        Preview_Base(listItems)
    }

@Composable
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun Preview_ArticleFactScreenUnorderedListDark() =
    PreviewSetup {
        Preview_Base(listItems)
    }

/**
 * Builds the view model with a fixed title and a null decoration, so the previews show the
 * undecorated colours.
 */
@Composable
fun Preview_Base(items: List<RichTextItem>) {

    ArticleFactWidget(
        VMArticleFact(
            textItems = items,
            title = "Fyra snabba fakta",
            decoration = null,
            groupInformation = mockGroupInformation,
            spacingInformation = mockSpacing
        ),
    )

}
