/*
 * Lays out an article teaser inside a ConstraintLayout scope: a text column with a title, a
 * description and a button, plus an async-loaded, cropped image, each positioned by a constraint
 * block that refers to the other's reference. It writes the shared content tracker so the measure
 * policy measures again, and it reports helper changes to the parent once composition is applied.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil3.compose.AsyncImage
import se.soltavex.App
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.sdk.config.Colors

@Composable
fun ConstraintLayoutScope.ArticleBeforeTagsContent(
    contentTracker: MutableState<Unit>,
    onHelpersChanged: () -> Unit,
    image: String,
    colors: Colors,
    title: String,
    description: String,
    buttonText: String,
    onClick: () -> Unit,
) {
    // Observe changes in ConstraintLayout for Recomposition
    contentTracker.value = Unit

    // Track helper changes to trigger remeasure from parent
    val helpersHashCode = helpersHashCode

    // The helper hash is captured before this call because reset clears the scope's reference and
    // helper bookkeeping. The hash rebuilt by the references and constraints below is then
    // compared at the end.
    reset()

    // The references are destructured in order: the first anchors the text column and the second
    // anchors the image. Each constraint block refers to the other reference, so both must exist
    // first.
    val (textcontent, image_ref) = createRefs()
    Column(
        modifier = Modifier
            .constrainAs(textcontent) { ArticleBeforeTagsTopConstraint(image_ref) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 136dp minimum reserves space even when the title and description are short, so the
        // 24dp spacer and the button start no higher than 136dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 136.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // copy keeps the rest of the heading style and swaps only the color for colors.text.
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth(),
                style = App.typography.messagingHeadingXL
                    .copy(color = colors.text),
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = description,
                modifier = Modifier
                    .fillMaxWidth(),
                style = App.typography.messagingBodyBase.copy(
                    color = colors.text,
                ),
            )
        }

        Spacer(Modifier.height(24.dp))
        VMButton(
            text = buttonText,
            variant = ButtonVariant.Primary(nextScreenButton = true),
            size = ButtonSize.Small,
            onClick = remember(onClick) {
                // remember is keyed on onClick, so the handler is rebuilt only when a different
                // onClick arrives and the button keeps the same callback across recompositions.
                ArticleBeforeTagsClickHandler(onClick)
            },
        ).Widget(Modifier)
    }
    // A null contentDescription marks the image as decorative for accessibility services.
    AsyncImage(
        model = image,
        contentDescription = null,
        modifier = Modifier.constrainAs(image_ref) {
            ArticleBeforeTagsImageConstraint(textcontent)
        },
        contentScale = ContentScale.Crop,
    )

    // A different hash means the helper setup changed in this composition. SideEffect defers
    // onHelpersChanged until the composition has been applied.
    if (helpersHashCode != this.helpersHashCode) {
        // Layout affected by helpers, re-measure parent
        SideEffect(onHelpersChanged)
    }
}
