/*
 * Holds the data for one sales poster offer entry in a VMItem list, drawn by
 * SalesPosterOfferItemWidget unless another widget is passed. Its composable emboldenText turns
 * the offer text into styled text where each pair of asterisks marks a bold run and the asterisks
 * themselves are dropped.
 */
package se.soltavex.features.article

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.omnimer.salesposter.widget.SalesPosterOfferItemWidget

data class VMSalesPosterOfferItem(
    val title: String,
    val price: String,
    val text: String,
    val buttonText: String,
    val disclaimer: String,
    val enabled: Boolean,
    val articleId: String?,
    val microText1: String,
    override val decoration: VMDecoration?,
    override val widget: VMItem.Widget = SalesPosterOfferItemWidget,
) : VMItem() {
    @Composable
    fun emboldenText(style: TextStyle): AnnotatedString {
        return buildAnnotatedString {
            // The paragraph part of the style wraps the whole string, while each run below carries
            // only the span part, bold or not.
            withStyle(style.toParagraphStyle()) {
                // Define a regex to match text between asterisks
                val regex = "\\*(.*?)\\*".toRegex()
                var lastEnd = 0
                val defaultStyle = style.toSpanStyle()
                regex.findAll(text).forEach { result ->
                    // Add the non-bold text before the match
                    if (result.range.first > lastEnd) {
                        withStyle(defaultStyle) {
                            append(text.substring(lastEnd, result.range.first))
                        }
                    }

                    // Add the bold text
                    withStyle(defaultStyle.copy(fontWeight = FontWeight.Bold)) {
                        append(result.groupValues[1])
                    }

                    // range.last is inclusive, so the next plain run starts just past the closing
                    // asterisk.
                    lastEnd = result.range.last + 1
                }

                // Add the remaining non-bold text after the last match
                if (lastEnd < text.length) {
                    withStyle(defaultStyle) {
                        append(text.substring(lastEnd))
                    }
                }
            }
        }
    }
}
