/*
 * Renders a news-feed header line (an overline, title or intro) as centered text. Each of the
 * three singleton subclasses casts the incoming item to its own model type, chooses a color from
 * the model's decoration and reads the item's text. It stores both in the shared text and
 * textColor fields, then calls the base Content, which draws them in the subclass's textStyle. The
 * fields must be set before the base call, because that call only reads them.
 */
package se.soltavex.compose.widget

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import se.soltavex.App
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.features.newsfeed.VMIntro
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMOverline
import se.soltavex.features.newsfeed.VMTitle

/**
 * Base widget class for VMs that contain text
 */
sealed class BoxHeaderItemWidget : VMItem.Widget {

    /**
     * The vm passed here must be a VMOverline, or the cast throws a ClassCastException.
     */
    data object Overline : BoxHeaderItemWidget() {
        override val textStyle = App.typography.kicker

        @Composable
        override fun Content(vm: VMItem, modifier: Modifier) {
            val model = vm as VMOverline
            textColor =
                getDecorationStyleOrDefault(colors.componentAccented, model.decoration)
            // Keyed on uniqueId, so the uppercased string is recomputed only when a different item
            // arrives. A null value stays null, and the base then draws nothing.
            text = remember(vm.uniqueId) {
                model
                    .contentItem()
                    .value
                    ?.uppercase()
            }
            super.Content(vm, modifier)
        }
    }

    data object Title : BoxHeaderItemWidget() {
        override val textStyle = App.typography.premiumH3

        @Composable
        override fun Content(vm: VMItem, modifier: Modifier) {
            val model = vm as VMTitle
            // componentAccented is the default passed in, which separates this from Intro's
            // subdued text color.
            textColor =
                getDecorationStyleOrDefault(colors.componentAccented, model.decoration)
            text = remember(vm.uniqueId) { model.contentItem().value }
            super.Content(vm, modifier)
        }
    }

    data object Intro : BoxHeaderItemWidget() {
        override val textStyle = App.typography.h7

        @Composable
        override fun Content(vm: VMItem, modifier: Modifier) {
            val model = vm as VMIntro
            textColor =
                getDecorationStyleOrDefault(colors.textSubdued, model.decoration)
            text = remember(vm.uniqueId) { model.contentItem().value }
            super.Content(vm, modifier)
        }
    }

    abstract val textStyle: TextStyle

    /**
     * Because each subclass is one shared object, these fields hold whatever the most recent
     * Content call on it set.
     */
    var text: String? = null
    var textColor: Color = Color.Transparent

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Nothing is drawn when there is no text to show
        text?.takeIf { it.isNotBlank() }?.let {
            // Only runs for text that is not blank.
            Text(
                text = it,
                modifier = modifier,
                color = textColor,
                textAlign = TextAlign.Center,
                style = textStyle
            )
        }
    }
}
