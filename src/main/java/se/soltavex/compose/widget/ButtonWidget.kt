/*
 * Renders a news-feed button item as a Material 3 button and shows a gallery of sample buttons for
 * design-time previews. ButtonWidget.Content casts the incoming item to VMButton and picks padding
 * from its size. It disables the button while it is loading and cross-fades the label with a
 * spinner over 500 ms. On click it calls the item's onItemClick and then the optional onClick.
 * Preview_Button_Base builds the sample buttons in sizes Large, Small and Tiny and in variants
 * Primary, Secondary and Text. Two @Preview functions run it inside PreviewSetup, one in the
 * default light mode and one in night mode.
 */
package se.soltavex.compose.widget

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.collections.emptyMap
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.getColors
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.newsfeed.VMItem

/**
 * Stateless singleton; every VMButton it draws supplies all of its data through the item passed to
 * Content, so one instance serves all buttons.
 */
object ButtonWidget : VMItem.Widget {

    @Composable
    override fun Content(item: VMItem, modifier: Modifier) {
        // Precondition: the item must be a VMButton, otherwise this cast throws ClassCastException
        // before anything is drawn.
        val button = item as VMButton
        // Vertical padding alone sets the height difference between sizes; for example, Large adds
        // 16dp above and below the label, while Tiny adds only 4dp.
        val verticalPadding = when (button.size) {
            ButtonSize.Large -> 16.dp
            ButtonSize.Small -> 10.dp
            ButtonSize.Tiny -> 4.dp
        }
        // Large and Small share 32dp side padding, so they differ only in height; Tiny narrows to
        // 12dp per side.
        val horizontalPadding = when (button.size) {
            ButtonSize.Large -> 32.dp
            ButtonSize.Small -> 32.dp
            ButtonSize.Tiny -> 12.dp
        }
        // Animates the label's alpha toward 0 while loading and back to 1 otherwise. The 500 ms
        // tween matches the spinner's fade, so the label and spinner cross-fade together.
        val state = animateFloatAsState(
            targetValue = if (button.isLoading) 0f else 1f,
            label = "ProvinceMotionLayout",
            animationSpec = tween(durationMillis = 500),
        )
        // Providing Dp.Unspecified turns off Material's minimum touch-target enlargement, so Tiny
        // buttons can lay out smaller than the usual 48dp target instead of gaining invisible
        // padding.
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize.provides(Dp.Unspecified)) {
            // Read once here so the spinner colour comes from the current theme colours.
            val colors = getColors()
            // The caller's modifier, such as a Row weight in the preview, sizes this outer Box,
            // and the Button is centred inside it.
            Box(modifier = modifier) {
                // defaultMinSize(1.dp, 1.dp) sets a non-zero minimum first, so Button's own larger
                // default minimum does not take effect and the size comes from padding and
                // content. The same flag, isEnabled && !isLoading, drives both enabled and border,
                // so a loading button looks and acts disabled. The click lambda is remembered per
                // item, so it is rebuilt only when a different item arrives.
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
                            // Order matters: onItemClick always runs first, then onClick runs only
                            // when it is non-null; a disabled or loading button calls neither,
                            // because Button ignores clicks when not enabled.
                            item.onItemClick()
                            item.onClick?.invoke()
                        }
                    }
                ) {
                    // Spinner and label are stacked and centred in the same Box. The label stays
                    // laid out even at alpha 0, so the button keeps its width while loading.
                    Box {
                        // Shows the spinner only while isLoading is true, fading it in from alpha
                        // 0 and out to alpha 0 over 500 ms, in step with the label's alpha
                        // animation.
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
                            // Fixed 17dp spinner with a 2dp stroke in the theme's accented colour.
                            // It does not scale with ButtonSize, so on Tiny it relies on the
                            // label's laid-out size for room.
                            CircularProgressIndicator(
                                modifier = Modifier.size(17.dp, 17.dp),
                                strokeWidth = 2.dp,
                                color = colors.componentAccented
                            )
                        }
                        // For a ButtonVariant.Text with non-null annotatedText, that styled text
                        // is shown. In every other case the plain button.text is wrapped in an
                        // AnnotatedString. inlineContent falls back to an empty map the same way,
                        // so non-Text variants never resolve inline placeholders.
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

/**
 * Shared body for both previews. It shows one row comparing the three sizes, then each variant in
 * four states: each of its two boolean arguments, each both enabled with a toast and disabled with
 * no handler.
 */
@Composable
internal fun Preview_Button_Base() {
    // Captured once so the click lambdas below can show toasts with this context.
    val context = LocalContext.current

    // Size used by every button in the list below. Nothing in this function writes it, so they all
    // stay Large.
    val size: MutableState<ButtonSize> = remember {
        mutableStateOf(ButtonSize.Large)
    }

    // Passed inverted as fillWidth: while it is false, every list button stretches to the full
    // width through Modifier.fillMaxWidth in Content.
    val hugContainerWidth: MutableState<Boolean> = remember {
        mutableStateOf(value = false)
    }
    // One spacing value reused between every header and button, so changing it changes all gaps at
    // once.
    val margin: Dp = 4.dp
    // A long label, so the previews show how a label wraps and stays centred under
    // TextAlign.Center when the width is limited.
    val buttonText = "Anmäl dig nu – få 2 månader gratis"

    Spacer(modifier = Modifier.height(height = margin))

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(height = margin))

        Text(
            text = "Button Sizes",
            style = App.typography.h3.copy(color = getColors().text)
        )

        Text(
            text = "*---------------------------------------------------------*",
            style = App.typography.h3.copy(color = getColors().text)
        )

        Spacer(modifier = Modifier.height(height = margin))

        // Each of the three buttons gets weight 1, so each gets a third of the row. That weight
        // reaches Content as the outer Box modifier, and the Button centres inside its third.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            VMButton(
                text = "Large",
                variant = ButtonVariant.Primary(),
                size = ButtonSize.Large,
                onClick = { /* Not implemented */ }
            ).Widget(modifier = Modifier.weight(weight = 1.0f))

            VMButton(
                text = "Small",
                variant = ButtonVariant.Primary(),
                size = ButtonSize.Small,
                onClick = { /* Not implemented */ }
            ).Widget(modifier = Modifier.weight(weight = 1.0f))

            VMButton(
                text = "Tiny",
                variant = ButtonVariant.Primary(),
                size = ButtonSize.Tiny,
                onClick = { /* Not implemented */ }
            ).Widget(modifier = Modifier.weight(weight = 1.0f))
        }

        Spacer(modifier = Modifier.height(height = margin))

        // The canvas colour behind the list separates the variant section from the size row above
        // it, in both light and dark previews.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = getColors().canvas),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A single item holds every variant, so the whole list is composed as one block, not
            // lazily item by item.
            items(1) {
                Spacer(modifier = Modifier.height(margin))

                Text(
                    text = "Primary",
                    style = App.typography.h3.copy(color = getColors().text)
                )
                Text(
                    text = "*---------------------------------------------------------*",
                    style = App.typography.h3.copy(color = getColors().text)
                )

                Spacer(modifier = Modifier.height(margin))
                // Enabled case: with isEnabled left as given and isLoading not set, clicking runs
                // onItemClick and then this toast.
                VMButton(
                    text = buttonText,
                    variant = ButtonVariant.Primary(true),
                    size = size.value,
                    fillWidth = !hugContainerWidth.value,
                    onClick = {
                        Toast.makeText(context, "Primary Premium", Toast.LENGTH_SHORT).show()
                    }
                ).Widget(modifier = Modifier)

                // Same button without a click handler and not enabled
                Spacer(modifier = Modifier.height(margin))
                // Disabled case: isEnabled = false makes the Button disabled and passes false to
                // the variant's border. There is no onClick, so the item's onClick is null and is
                // skipped.
                VMButton(
                    text = buttonText,
                    variant = ButtonVariant.Primary(true),
                    size = size.value,
                    fillWidth = !hugContainerWidth.value,
                    isEnabled = false
                ).Widget(modifier = Modifier)

                Spacer(modifier = Modifier.height(margin))
                // Same pair again with the variant's boolean argument set to false, so both values
                // of that argument can be compared side by side.
                VMButton(
                    text = buttonText,
                    variant = ButtonVariant.Primary(false),
                    size = size.value,
                    fillWidth = !hugContainerWidth.value,
                    onClick = {
                        Toast.makeText(context, "Primary", Toast.LENGTH_SHORT).show()
                    }
                ).Widget(modifier = Modifier)

                Spacer(modifier = Modifier.height(margin))
                VMButton(
                    text = buttonText,
                    variant = ButtonVariant.Primary(false),
                    size = size.value,
                    fillWidth = !hugContainerWidth.value,
                    isEnabled = false
                ).Widget(modifier = Modifier)

                Spacer(modifier = Modifier.height(margin))
                Text(
                    text = "*---------------------------------------------------------*",
                    style = App.typography.h3.copy(color = getColors().text)
                )
                Text(
                    text = "Secondary",
                    style = App.typography.h3.copy(color = getColors().text)
                )
                Text(
                    text = "*---------------------------------------------------------*",
                    style = App.typography.h3.copy(color = getColors().text)
                )

                Spacer(modifier = Modifier.height(margin))
                // Secondary variant in the same four states as Primary; colours, border and text
                // style come from its buttonColors, border and textStyle.
                VMButton(
                    text = buttonText,
                    variant = ButtonVariant.Secondary(true),
                    size = size.value,
                    fillWidth = !hugContainerWidth.value,
                    onClick = {
                        Toast.makeText(context, "Secondary Premium", Toast.LENGTH_SHORT).show()
                    }
                ).Widget(modifier = Modifier)

                Spacer(modifier = Modifier.height(margin))
                VMButton(
                    text = buttonText,
                    variant = ButtonVariant.Secondary(true),
                    size = size.value,
                    fillWidth = !hugContainerWidth.value,
                    isEnabled = false
                ).Widget(modifier = Modifier)

                Spacer(modifier = Modifier.height(margin))
                VMButton(
                    text = buttonText,
                    variant = ButtonVariant.Secondary(false),
                    size = size.value,
                    fillWidth = !hugContainerWidth.value,
                    onClick = {
                        Toast.makeText(context, "Secondary", Toast.LENGTH_SHORT).show()
                    }
                ).Widget(modifier = Modifier)

                Spacer(modifier = Modifier.height(margin))
                VMButton(
                    text = buttonText,
                    variant = ButtonVariant.Secondary(false),
                    size = size.value,
                    fillWidth = !hugContainerWidth.value,
                    isEnabled = false
                ).Widget(modifier = Modifier)

                Spacer(modifier = Modifier.height(margin))
                Text(
                    text = "*---------------------------------------------------------*",
                    style = App.typography.h3.copy(color = getColors().text)
                )
                Text(
                    text = "Text",
                    style = App.typography.h3.copy(color = getColors().text)
                )
                Text(
                    text = "*---------------------------------------------------------*",
                    style = App.typography.h3.copy(color = getColors().text)
                )

                Spacer(modifier = Modifier.height(margin))
                // The Text variant is the only one that takes the annotatedText and inlineContent
                // branch in Content, used there when its annotatedText is non-null.
                VMButton(
                    text = buttonText,
                    variant = ButtonVariant.Text(true),
                    size = size.value,
                    fillWidth = !hugContainerWidth.value,
                    onClick = {
                        Toast.makeText(context, "Text Premium", Toast.LENGTH_SHORT).show()
                    }
                ).Widget(modifier = Modifier)

                Spacer(modifier = Modifier.height(margin))
                VMButton(
                    text = buttonText,
                    variant = ButtonVariant.Text(true),
                    size = size.value,
                    fillWidth = !hugContainerWidth.value,
                    isEnabled = false
                ).Widget(modifier = Modifier)

                Spacer(modifier = Modifier.height(margin))
                VMButton(
                    text = buttonText,
                    variant = ButtonVariant.Text(false),
                    size = size.value,
                    fillWidth = !hugContainerWidth.value,
                    onClick = {
                        Toast.makeText(context, "Text", Toast.LENGTH_SHORT).show()
                    }
                ).Widget(modifier = Modifier)

                Spacer(modifier = Modifier.height(margin))
                VMButton(
                    text = buttonText,
                    variant = ButtonVariant.Text(false),
                    size = size.value,
                    fillWidth = !hugContainerWidth.value,
                    isEnabled = false
                ).Widget(modifier = Modifier)

                Spacer(modifier = Modifier.height(margin))
                Text(
                    text = "*---------------------------------------------------------*",
                    style = App.typography.h3.copy(color = getColors().text)
                )
                Spacer(modifier = Modifier.height(margin))
            }
        }
    }
}

/**
 * Light preview with a white background and the full system UI frame around the gallery.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    showSystemUi = true,
)
@Composable
private fun Preview_HomeTopAppBar_Core() = PreviewSetup {
    Preview_Button_Base()
}

/**
 * Same gallery under UI_MODE_NIGHT_YES, so the dark-mode colours from getColors can be checked
 * against the light preview.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    uiMode = UI_MODE_NIGHT_YES,
    showSystemUi = true,
)
@Composable
private fun Preview_HomeTopAppBar_Core_Dark() = PreviewSetup {
    Preview_Button_Base()
}
