/*
 * Builds the body of a card inside a ConstraintLayout scope, with a column of title, description
 * and button on the start side and a fixed-width cropped image on the end side. Each time it
 * composes, it writes the content tracker, moves the composition source from Unknown to Content,
 * resets the scope and creates two references. Each child is then constrained against the other's
 * reference. After composition, a SideEffect copies the scope's constraints: the first copy seeds
 * the start and end states, and later copies are sent to the channel.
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
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import coil3.compose.AsyncImage

import kotlinx.coroutines.channels.Channel

import se.soltavex.App
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.sdk.config.Colors

/**
 * Content of the article card's constraint layout: a text column with a button next to a cropped image.
 */
class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val image: String,
    private val buttonText: String,
    private val onClick: () -> Unit,
    private val colors: Colors,
    private val title: String,
    private val description: String,
) : @Composable () -> Unit {
    /**
     * Runs as the composable content lambda, so every recomposition repeats the reset, reference
     * creation and constraint snapshot below.
     */
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only the Unknown state is promoted to Content; any other source is written back
        // unchanged.
        compositionSource.value = when (compositionSource.value) {
            CompositionSource.Unknown -> CompositionSource.Content
            else -> compositionSource.value
        }

        // The scope is reset before createRefs so each pass starts its reference bookkeeping
        // afresh rather than adding to the previous pass.
        scope.reset()

        // The two references point at each other: the column's end links to the image's start, and
        // the image's start links to the column's end.
        val (text, img) = scope.createRefs()

        // Keyed on img, so the same constraint block instance is reused while the image reference
        // is unchanged.
        Column(
            modifier = with(scope) { Modifier.constrainAs(text, remember(img) { TextColumnConstraintBlock(img) }) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The minimum height of 136dp keeps the button at least that far below the top, even
            // when the title and description are short.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 136.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    style = App.typography.messagingHeadingXL.copy(color = colors.text),
                )

                Spacer(Modifier.height(8.dp))

                Text(
                    text = description,
                    modifier = Modifier.fillMaxWidth(),
                    style = App.typography.messagingBodyBase.copy(color = colors.text),
                )
            }
            Spacer(Modifier.height(24.dp))
            // Wrapping onClick in a remembered OnClickAction hands the button the same instance
            // across recompositions until onClick changes.
            VMButton(
                label = buttonText,
                variant = ButtonVariant.Primary(true),
                size = ButtonSize.Small,
                onClick = remember(onClick) { OnClickAction(onClick) }
            ).Widget(Modifier)
        }

        // A null contentDescription marks the image as decorative for accessibility.
        AsyncImage(
            modifier = with(scope) { Modifier.constrainAs(img, remember(text) { ImageConstraintBlock(text) }) },
            model = image,
            contentScale = ContentScale.Crop,
            contentDescription = null,
        )
        // SideEffect runs after each successful composition, so the snapshot sees the constraints
        // every child declared in this pass.
        SideEffect(remember(scope, channel) {
            ConstraintSetUpdater(
                scope, start, end, channel
            )
        })
    }

}
