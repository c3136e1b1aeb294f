/*
 * Builds the content of a radio button row inside a ConstraintLayout scope. A text label fills the
 * space at the start, and a 20 dp radio button sits at the end, both colored from the given
 * Colors. Each composition writes the content tracker, records the composition source, and creates
 * references from a freshly reset scope. After composition, a side effect clones the resulting
 * constraints. The first clone seeds both the start and end states, and every later clone is sent
 * through the channel.
 */
package se.soltavex.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel
import se.soltavex.App
import se.soltavex.sdk.config.Colors

private class OmniRadioButtonConstraintContent (
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val colors: Colors,
    private val title: String,
    private val isSelected: Boolean,
    private val onClick: () -> Unit,
    private val isEnabled: Boolean
) {

    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        // Only an Unknown source is promoted to Content; any other recorded source stays as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting before createRefs keeps references and constraints left from an earlier
        // composition from mixing with the ones built here.
        scope.reset()
        with(scope) {
            val (text, check) = createRefs()
            Text(
                title,
                modifier = Modifier
                    .constrainAs(text) {
                        // The label is anchored only to the parent bottom, so it sits at the
                        // bottom edge instead of being centered like the button.
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        // With fillToConstraints, the label's width is the span from the parent
                        // start to 8 dp before the button's start.
                        end.linkTo(check.start, 8.dp)
                        width = Dimension.fillToConstraints
                    },
                style = App.typography.h7,
                color = colors.text,
                textAlign = TextAlign.Start
            )
            // The same accented color is used for the selected, unselected and disabled states, so
            // being disabled does not change the tint.
            RadioButton(
                selected = isSelected,
                onClick = onClick,
                enabled = isEnabled,
                colors = RadioButtonDefaults.colors(
                    selectedColor = colors.componentAccented,
                    unselectedColor = colors.componentAccented,
                    disabledSelectedColor = colors.componentAccented,
                    disabledUnselectedColor = colors.componentAccented
                ),
                modifier = Modifier
                    .size(20.dp)
                    .constrainAs(check) {
                        // Linking both top and bottom centers the button vertically, and it is
                        // pinned to the parent end at its 20 dp size.
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                        width = Dimension.wrapContent
                    }
            )
        }
        SideEffect {
            // SideEffect runs after a composition succeeds, so the clone captures the constraints
            // built above. Because it is a copy, the snapshot is kept apart from the scope when
            // the scope is next reset.
            RawConstraintSet(scope.containerObject.clone()).run {
                // While either state is null, this snapshot becomes the value of both states. Once
                // both are set, later snapshots go to the channel instead. trySend does not
                // suspend; it reports a failed send rather than throwing.
                if (start.value != null && end.value != null) {
                    channel.trySend(this)
                } else {
                    start.value = this
                    end.value = start.value
                }
            }
        }
    }
}
