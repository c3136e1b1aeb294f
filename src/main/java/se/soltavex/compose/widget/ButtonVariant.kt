/*
 * Defines a closed set of button looks, each bundling composable factories for Material3
 * ButtonColors and an optional BorderStroke with a TextStyle. The factories are lambdas, so theme
 * colors are read only when a composable invokes buttonColors() or border(enabled). Primary,
 * Secondary and Text take their accent from the premium or regular accent color, adjusted by the
 * optional VMDecoration through getDecorationStyleOrDefault. Custom passes caller-supplied
 * factories through unchanged.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.features.newsfeed.VMDecoration

/**
 * A subclass that redeclares a member with override serves its own value from that property, not
 * the value passed to this constructor.
 */
sealed class ButtonVariant(
    open val buttonColors: @Composable () -> ButtonColors,
    open val border: @Composable (enabled : Boolean) -> BorderStroke?,
    open val textStyle: TextStyle,
) {

    /**
     * Equality compares the lambdas by reference, so two instances built from separately written
     * lambdas are unequal even if they yield the same colors.
     */
    data class Custom(
        override val buttonColors: @Composable () -> ButtonColors,
        override val border: @Composable (enabled : Boolean) -> BorderStroke?,
        override val textStyle: TextStyle,
    ) : ButtonVariant(buttonColors, border, textStyle)

    /**
     * Filled button: white content on the accent container, with no border. textStyle returns the
     * constructor argument, even though the base receives App.typography.button. Disabled colors
     * ignore isPremium and decoration.
     */
    data class Primary(
        val isPremium: Boolean = false,
        val decoration: VMDecoration? = null,
        override val textStyle: TextStyle = App.typography.button,
    ) : ButtonVariant(
        buttonColors = {
            val colors = colors
            ButtonDefaults.buttonColors(
                containerColor = if (isPremium)
                    colors.componentAccentedPremium.getDecorationStyleOrDefault(decoration)
                else
                    colors.componentAccented.getDecorationStyleOrDefault(decoration),
                contentColor = Color.White,
                disabledContainerColor = colors.componentInactive,
                disabledContentColor = colors.textSubdued,
            )
        },
        border = { null },
        textStyle = App.typography.button,
    )

    /**
     * Outlined button with a transparent container and a 1 dp border. The border checks disabled
     * first, so enabled=false with isPremium=true yields componentInactive styled by decoration,
     * not the premium accent.
     */
    data class Secondary(
        val isPremium: Boolean = false,
        val decoration: VMDecoration? = null,
        override val textStyle: TextStyle = App.typography.button,
    ) : ButtonVariant(
        buttonColors = {
            val colors = colors
            ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = if (isPremium)
                    colors.componentAccentedPremium.getDecorationStyleOrDefault(decoration)
                else
                    colors.componentAccented.getDecorationStyleOrDefault(decoration),
                disabledContainerColor = Color.Transparent,
                disabledContentColor = colors.textSubdued,
            )
        },
        border = { enabled ->
            val colors = colors

            val borderColor = if (!enabled)
                colors.componentInactive.getDecorationStyleOrDefault(decoration)
            else if (isPremium)
                colors.componentAccentedPremium.getDecorationStyleOrDefault(decoration)
            else
                colors.componentAccented.getDecorationStyleOrDefault(decoration)

            BorderStroke(1.dp, borderColor)
        },
        textStyle = App.typography.button,
    )

    /**
     * Like Secondary but without the outline. It does not override textStyle, so it always exposes
     * App.typography.button.
     */
    data class Text(
        val isPremium: Boolean = false,
        val decoration: VMDecoration? = null,
        val annotatedText: AnnotatedString? = null,
        val inlineContent: Map<String, InlineTextContent> = mapOf(),
    ) : ButtonVariant(
        buttonColors = {
            val colors = colors
            ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = if (isPremium)
                    colors.componentAccentedPremium.getDecorationStyleOrDefault(decoration)
                else
                    colors.componentAccented.getDecorationStyleOrDefault(decoration),
                disabledContainerColor = Color.Transparent,
                disabledContentColor = colors.textSubdued,
            )
        },
        border = { null },
        textStyle = App.typography.button,
    )

}
