/*
 * Renders an AnnotatedString with Text and opens the item of a "uriTag" string annotation when a
 * press on it is released. onTextLayout stores each layout in state, and the gesture handler reads
 * that state when a press arrives, so it maps positions with the latest layout without restarting.
 * The handler is keyed on annotatedText, so new text restarts it with the new annotations.
 */
package se.soltavex.compose

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.text.InlineTextContent
import se.soltavex.App

@Composable
fun RichText(
    annotatedText: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = App.typography.body,
    textAlign: TextAlign? = null,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
) {
    val localUriHandler = LocalUriHandler.current
    // Latest layout, used to map a tap position to a text offset
    var textLayout by remember { mutableStateOf<TextLayoutResult?>(null) }
    Text(
        text = annotatedText,
        style = style,
        textAlign = textAlign,
        inlineContent = inlineContent,
        color = colors.text,
        modifier = modifier.pointerInput(annotatedText) {
            // awaitEachGesture loops, so every press is handled on its own, and an early return
            // just waits for the next press.
            awaitEachGesture {
                // Final pass with requireUnconsumed = false still sees presses that other handlers
                // have handled or consumed.
                val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Final)
                // Before the first layout, positions cannot be mapped to offsets, so the gesture
                // is ignored.
                val layout = textLayout ?: return@awaitEachGesture
                val offset = layout.getOffsetForPosition(down.position)
                // The annotation is looked up at the press offset, so the link is chosen where the
                // finger went down. When annotations overlap, the first one listed wins.
                val annotation = annotatedText.getStringAnnotations("uriTag", offset, offset)
                    .firstOrNull()
                if (annotation == null) {
                    // Taps outside a link are left unconsumed.
                    waitForUpOrCancellation()
                } else {
                    // A cancelled gesture (null) opens nothing. The link opens only on release,
                    // and that release is consumed.
                    val up = waitForUpOrCancellation() ?: return@awaitEachGesture
                    up.consume()
                    // annotation.item is the URI string passed to the platform's URI handler.
                    localUriHandler.openUri(annotation.item)
                }
            }
        },
        onTextLayout = {
            textLayout = it
        }
    )
}
