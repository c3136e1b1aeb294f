/*
 * Renders an expert's answer block in Compose: a thin accented bar on the left and, beside it, an
 * optional round portrait, the expert's name and job title, then the answer body.
 * ArticleAnswerScreen takes every value from a VMArticleAnswer, skips each text or image whose
 * field is null, and picks every text style through the model's decoration. The preview builds a
 * sample model and draws it at 360 dp width through PreviewSetup.
 */
package se.soltavex.features.article.delegates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil3.compose.AsyncImage
import com.aghajari.compose.text.AnnotatedText
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.Dimen
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.toAnnotated
import se.soltavex.features.article.VMArticleAnswer
import se.soltavex.features.debug.PreviewType
import se.soltavex.sdk.util.appendSize
import se.soltavex.sdk.util.gfxIdToUrl
import se.soltavex.utils.dpToPx

@Composable
internal fun ArticleAnswerScreen(model: VMArticleAnswer) {
    ConstraintLayout(
        modifier = apply(Modifier.fillMaxWidth(), model)
    ) {
        // Both references are created before either child is declared, because the bar's
        // constraints point at the column, which is declared after it.
        val (box, col) = createRefs()

        // Vertical accent bar spanning the height of the answer column
        Box(
            modifier = Modifier
                .background(colors.componentAccented)
                .constrainAs(box) {
                    start.linkTo(parent.start)
                    // The bar has no height of its own; pinning its top and bottom to the column
                    // with fillToConstraints makes it exactly as tall as the column's wrapped
                    // content.
                    top.linkTo(col.top)
                    bottom.linkTo(col.bottom)
                    width = Dimension.value(4.dp)
                    height = Dimension.fillToConstraints
                }
        )

        Column(
            modifier = Modifier
                .constrainAs(col) {
                    // With the start after the bar plus the margin, the end at the parent and
                    // fillToConstraints, the column's width is the parent width minus 4 dp and the
                    // margin.
                    start.linkTo(box.end, Dimen.articleListItemMarginLarge)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val imageId = model.imageId
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When imageId is null, only the picture is dropped; the 16 dp spacer below still
                // indents the name column.
                if (imageId != null) {
                    // The requested size uses the same 73 dp as the displayed size, converted to
                    // pixels, with aspect ratio 1, so the fetched square matches the circular
                    // clip.
                    AsyncImage(
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(73.dp),
                        model = imageId.gfxIdToUrl().appendSize(aspectRatio = 1f, width = dpToPx(73)),
                        contentDescription = null
                    )
                }

                Spacer(modifier = Modifier.width(16.dp))

                // fillMaxWidth takes whatever the Row has left after the image and spacer, so long
                // names wrap inside the column instead of pushing past it.
                Column(modifier = Modifier.fillMaxWidth()) {
                    model.expertName?.let {
                        Text(
                            text = it,
                            style = App.typography.premiumH2.getDecorationStyleOrDefault(model.decoration),
                            color = colors.text,
                        )
                    }

                    // The 6 dp gap is always drawn, even when the name or the job title is null.
                    Spacer(modifier = Modifier.height(6.dp))

                    model.expertJobTitle?.let {
                        Text(
                            text = it,
                            style = App.typography.h6.getDecorationStyleOrDefault(model.decoration),
                            color = colors.text,
                        )
                    }
                }
            }

            // This gap separates the header row from the answer, and it stays even when there is
            // no answer text.
            Spacer(modifier = Modifier.height(16.dp))

            // The answer goes through toAnnotated and is drawn with AnnotatedText instead of Text,
            // so it can carry span styling that plain Text would not show.
            model.answerText?.let { answerText ->
                AnnotatedText(
                    text = answerText.toAnnotated(),
                    color = colors.text,
                    style = App.typography.premiumBody1.getDecorationStyleOrDefault(model.decoration),
                )
            }
        }
    }
}

/**
 * The 360 dp width gives the fill-to-constraints column a realistic phone width in the preview.
 */
@Preview(widthDp = 360)
@Composable
fun Preview_ArticleAnswerScreen() {

    // The sample model fills every field, including a long answer, so all of the optional parts
    // and the text wrapping appear together in the preview.
    PreviewSetup(
        type = PreviewType.EKO,
        componentToRender = {
            ArticleAnswerScreen(
                model = VMArticleAnswer(
                    imageId = "atl_articlefeed_asktoexpert_8",
                    imageDescText = "It’s a toughie but I will read other yarns and discuss this with people I respect.",
                    expertName = "Jane Doe",
                    expertJobTitle = "C.T.O, SpaceEX",
                    itemImage = "atl_articlefeed_featuredimage_2".gfxIdToUrl(),
                    answerText = "Absolutely! When I first heard about blockchain, I was immediately fascinated by its potential. It’s a decentralised, transparent and secure way to record and store data which makes it ideal for use in many industries, including supply chain management, finance, and healthcare. As the technology continues to evolve and mature, I am sure that we will see an even wider range of applications. As an investor, I am very excited about the opportunities that this technology presents and I believe that it will continue to disrupt and innovate in the years to come.",
                    decoration = Debug,
                )
            )
        }
    )
}
