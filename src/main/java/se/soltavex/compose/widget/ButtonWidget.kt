package se.soltavex.compose.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.collections.emptyMap
import se.soltavex.compose.getColors
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.newsfeed.VMItem

object ButtonWidget : VMItem.Widget {

    @Composable
    override fun Content(item: VMItem, modifier: Modifier) {
        // The item must be a VMButton; any other VMItem throws ClassCastException here.
        val button = item as VMButton
        val verticalPadding = when (button.size) {
            ButtonSize.Large -> 16.dp
            ButtonSize.Small -> 10.dp
            ButtonSize.Tiny -> 4.dp
        }
        val horizontalPadding = when (button.size) {
            ButtonSize.Large -> 32.dp
            ButtonSize.Small -> 32.dp
            ButtonSize.Tiny -> 12.dp
        }
        // Label alpha goes to 0 while loading, over the same 500 ms as the spinner's fade, so the
        // two cross-fade.
        val state = animateFloatAsState(
            targetValue = if (button.isLoading) 0f else 1f,
            label = "ProvinceMotionLayout",
            animationSpec = tween(durationMillis = 500),
        )
        // Clearing the minimum interactive size drops Material 3's 48dp touch-target padding, so
        // Tiny buttons can render smaller than that.
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize.provides(Dp.Unspecified)) {
            val colors = getColors()
            Box(modifier = modifier) {
                // Disabled while loading so repeat taps are ignored; the border is given the same
                // flag so it matches the enabled state.
                Button(
                    modifier = Modifier
                        .defaultMinSize(1.dp, 1.dp)
                        .align(Alignment.Center)
                        .then(
                            if (button.fillWidth) Modifier.fillMaxWidth(1f) else Modifier,
                        ),
                    enabled = button.isEnabled && !button.isLoading,
                    shape = RoundedCornerShape(32.dp),
                    colors = button.variant.buttonColors(),
                    border = button.variant.border(button.isEnabled && !button.isLoading),
                    contentPadding = PaddingValues(
                        horizontal = horizontalPadding,
                        vertical = verticalPadding,
                    ),
                    onClick = remember(item) {
                        {
                            // The generic item click always runs first; a null onClick is skipped.
                            item.onItemClick()
                            (item as VMButton).onClick?.invoke()
                        }
                    }
                ) {
                    // The spinner is stacked over the label, and the label stays in layout at zero
                    // alpha, so the button keeps its size while loading.
                    Box {
                        androidx.compose.animation.AnimatedVisibility(
                            visible = button.isLoading,
                            modifier = Modifier.align(Alignment.Center),
                            enter = fadeIn(
                                initialAlpha = 0f,
                                animationSpec = tween(durationMillis = 500)
                            ),
                            exit = fadeOut(
                                targetAlpha = 0f,
                                animationSpec = tween(durationMillis = 500)
                            ),
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(17.dp, 17.dp),
                                strokeWidth = 2.dp,
                                color = colors.componentAccented
                            )
                        }
                        // Only the Text variant supplies annotated text and inline content; other
                        // variants show button.text with no inline content.
                        Text(
                            modifier = Modifier.align(Alignment.Center)
                                .alpha(state.value),
                            text = (button.variant as? ButtonVariant.Text)?.annotatedText
                                ?: AnnotatedString(button.text),
                            style = button.variant.textStyle,
                            textAlign = TextAlign.Center,
                            inlineContent = (button.variant as? ButtonVariant.Text)?.inlineContent ?: emptyMap()
                        )
                    }
                }
            }
        }
    }
}
