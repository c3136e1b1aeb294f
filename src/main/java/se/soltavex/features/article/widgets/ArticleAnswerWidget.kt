/*
 * Draws an expert answer card in Compose. The top row holds an optional round image, and next to
 * it a column with the expert's name and job title. The answer body is rendered below as rich
 * text. Each text part is drawn only when its value is non-null, while the spacers are always
 * added. The widget object is the entry point the item list uses. It hands the item to the private
 * content function, and a preview function renders that content with mock data.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleAnswer
import se.soltavex.features.newsfeed.VMItem
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.mockDecoration
import se.soltavex.mockGroupInformation
import se.soltavex.mockSpacing
import se.soltavex.compose.RichText
import se.soltavex.compose.apply
import se.soltavex.compose.getColors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.sdk.util.appendSize
import se.soltavex.sdk.util.gfxIdToUrl
import se.soltavex.utils.dpToPx

object ArticleAnswerWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The unchecked cast throws ClassCastException if this widget is attached to any item that
        // is not a VMArticleAnswer.
        ArticleAnswerContent(vm as VMArticleAnswer, modifier)
    }
}

@Composable
private fun ArticleAnswerContent(answer: VMArticleAnswer, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth().apply(answer),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With no image id the image is skipped, but the 16dp spacer below still runs, so the
            // name and title stay indented by 16dp.
            if (answer.imageId != null) {
                AsyncImage(
                    model = answer.imageId.gfxIdToUrl().appendSize(ratio = 1f, maxWidth = dpToPx(73)),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(73.dp)
                )
            }

            Spacer(Modifier.width(16.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                answer.expertName?.let {
                    Text(
                        text = it,
                        style = App.typography.premiumH2.getDecorationStyleOrDefault(answer.decoration),
                        color = getColors().text
                    )
                }

                // Added even when the name is null, so a lone job title still sits 6dp below the
                // top of the column.
                Spacer(Modifier.height(6.dp))

                answer.expertJobTitle?.let {
                    Text(
                        text = it,
                        style = App.typography.h6.getDecorationStyleOrDefault(answer.decoration),
                        color = getColors().text
                    )
                }
            }
        }

        Spacer(Modifier.height(16.dp))

        // Without answer items only the header row and the 16dp gap above are shown.
        answer.answerItems?.let {
            RichText(
                it,
                answer.decoration,
                App.typography.premiumBody1,
            )
        }
    }
}

@Composable
private fun Preview_ArticleAnswerScreen() = PreviewSetup {
    // Passes null for two of the answer's fields, so the preview shows the card without the values
    // those fields hold.
    ArticleAnswerContent(VMArticleAnswer(null, "Expert", "Title", null, mockDecoration, mockGroupInformation, mockSpacing))
}
