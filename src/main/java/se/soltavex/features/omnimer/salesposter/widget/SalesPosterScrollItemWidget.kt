/*
 * Renders a scroll-style sales poster: an image, a title, body text and up to two buttons that
 * scroll the surrounding list further down. SalesPosterScrollItemWidget is the VMItem.Widget entry
 * point and forwards to SalesPosterScrollItemContent, which reads the item's flags to decide which
 * buttons appear. Each button launches a coroutine in the composition's scope. That coroutine asks
 * the item's view model, if it is an IListState, to scroll to the nth item of a given class. Text
 * colors and styles come from the item's decoration, with theme defaults as the fallback.
 */
package se.soltavex.features.omnimer.salesposter.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMSalesPosterScrollItem
import se.soltavex.features.newsfeed.VMItem
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.appendArrow
import se.soltavex.compose.getColors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.getInlineContentMapArrow
import se.soltavex.compose.shouldUseCardView
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.salesposter.SalesPosterButtonType
import se.soltavex.features.salesposter.SalesPosterResource
import se.soltavex.viewmodel.IListState

object SalesPosterScrollItemWidget : VMItem.Widget {
    @Composable
    override fun Content(
        vm: VMItem,
        modifier: Modifier,
    ) {
        // The star-projected cast accepts any type argument, but it fails at runtime for any
        // VMItem that is not a VMSalesPosterScrollItem.
        SalesPosterScrollItemContent(
            item = vm as VMSalesPosterScrollItem<*>,
            modifier = modifier,
        )
    }
}

@Composable
internal fun SalesPosterScrollItemContent(
    item: VMSalesPosterScrollItem<*>,
    modifier: Modifier = Modifier,
) {
    val typography = App.typography
    val displayPortrait = shouldUseCardView()
    val colors = getColors()

    // When shouldUseCardView() is true, the side margin is 84 dp instead of 24 dp, which narrows
    // the column's content.
    val margin = if (displayPortrait) 84.dp else 24.dp

    // One text color for all texts, taken from the item's decoration
    val textColor: Color = getDecorationStyleOrDefault(colors.text, item.decoration)

    // The scope is tied to this composition, so a scroll launched by either button is cancelled if
    // the poster leaves composition.
    val scope = rememberCoroutineScope()
    Column(
        modifier
            .fillMaxWidth()
            .background(color = colors.canvasMessaging)
            .padding(horizontal = margin),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(24.dp))

        Image(
            painter = item.imageResource.getPainter(),
            contentDescription = ""
        )

        Spacer(Modifier.height(24.dp))

        Text(
            color = textColor,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            text = item.title,
            style = getDecorationStyleOrDefault(typography.premiumH1, item.decoration),
        )

        Spacer(Modifier.height(16.dp))

        Text(
            color = textColor,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            text = item.text,
            style = getDecorationStyleOrDefault(typography.h7, item.decoration),
        )

        Spacer(Modifier.height(16.dp))

        // The read-more button is shown when the default text is enabled or when a non-empty
        // remote text exists. With neither, the button and its spacer are skipped.
        if (item.showDefaultButtonText || !item.remoteButtonText.isNullOrEmpty()) {
            val buttonText = stringResource(R.string.omni_ipsum_article_sales_poster_read_more_button)
            // Only a null remote text falls back to the default. For example, remote "" with
            // showDefaultButtonText true gives finalText "", while the trailing text below is the
            // styled default with an arrow. Remote "Läs" gives finalText "Läs" and trailing null.
            val finalText = item.remoteButtonText ?: buttonText
            // The styled default text with an arrow is only used when no remote text is set
            val trailing = if (item.remoteButtonText.isNullOrEmpty()) {
                buildAnnotatedString {
                    withStyle(typography.button.toParagraphStyle()) {
                        withStyle(typography.button.toSpanStyle()) {
                            append(buttonText)
                        }
                        appendArrow()
                    }
                }
            } else {
                null
            }
            // The arrow's inline content map is built with the button typography and the accented
            // premium color, so the arrow added by appendArrow is drawn in that color.
            val textVariant = ButtonVariant.Text(true, null, trailing, getInlineContentMapArrow(typography.button, colors.componentAccentedPremium))

            // An anonymous subclass is used only to override the tracking element type. The click
            // handler does nothing when the item's viewModel is not an IListState, because of the
            // safe cast.
            val viewModel = object : VMButton(
                finalText,
                textVariant,
                size = ButtonSize.Small,
                onClick = {
                    scope.launch {
                        (item.viewModel as? IListState)?.scrollToNthItemOfType(
                            clazz = item.scrollToNextItemOfType as Class<VMItem>,
                            nth = item.scrollToNextItemTypeOccurrence
                        )
                    }
                }
            ) {
                override val trackingUIElementType: String = SalesPosterButtonType.READ_MORE.value
            }
            // The button is wired into the item's view model tree only at runtime. In preview or
            // inspection mode this step is skipped, so previews need no live view model.
            if (!LocalInspectionMode.current) {
                viewModel.setDOMTree(parentVM = item, viewModel = item.viewModel)
            }
            viewModel.Widget(Modifier)
            Spacer(Modifier.height(16.dp))
        }

        // The buy button uses the base VMItem class with the same occurrence index as the
        // read-more button. It also keeps the default tracking type, because it is not subclassed.
        if (item.showBuyButton) {
            val buttonText = stringResource(R.string.omni_ipsum_article_sales_poster_buy_subscription_button)
            VMButton(
                buttonText,
                ButtonVariant.Primary(true),
                size = ButtonSize.Large,
                true,
                onClick = {
                    scope.launch {
                        (item.viewModel as? IListState)?.scrollToNthItemOfType(
                            clazz = VMItem::class.java,
                            nth = item.scrollToNextItemTypeOccurrence
                        )
                    }
                }
            ).Widget(Modifier)
            Spacer(Modifier.height(16.dp))
        }
    }
}

@Preview
@Composable
@Preview(uiMode = UI_MODE_NIGHT_YES)
private fun Preview_SalesPosterScrollItemScreen() {
    PreviewSetup {
        Preview_Base()
    }
}

@Preview
@Composable
@Preview(device = Devices.PIXEL_TABLET)
@Preview(uiMode = UI_MODE_NIGHT_YES)
private fun Preview_SalesPosterScrollItemScreenDark() {
    PreviewSetup {
        Preview_Base()
    }
}

@Composable
private fun Preview_Base() {
    // The sample has both flags on and no remote text, so both buttons render and the read-more
    // button uses the default text with an arrow.
    val item = VMSalesPosterScrollItem(
        imageResource = SalesPosterResource.SalesPosterMain,
        title = "Feature Title",
        text = "Feature Body",
        showDefaultButtonText = true,
        remoteButtonText = null,
        scrollToNextItemOfType = VMItem::class.java,
        scrollToNextItemTypeOccurrence = 0,
        showBuyButton = true,
        decoration = null,
    )
    Column (
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        SalesPosterScrollItemContent(item)
        Spacer(modifier = Modifier.height(4.dp))
        // copy() changes only the image, which lets the preview compare two poster images with the
        // same text and buttons.
        SalesPosterScrollItemContent(item.copy(imageResource = SalesPosterResource.SalesPosterFeatureTwo))
        Spacer(modifier = Modifier.height(4.dp))
    }
}
