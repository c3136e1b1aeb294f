/*
 * Renders a sales poster header for an article: a curved top edge, centred title and body text, a
 * text button that scrolls the list to a later item, and a row with an optional login button and a
 * buy button. The widget object casts the incoming item and hands it to the screen composable. All
 * button actions go through the item's view model, and only do something when that view model is
 * an IListState. They run in a coroutine scope remembered by the screen.
 */
package se.soltavex.features.omnimer.salesposter.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMSalesPosterArticleHeaderScrollItem
import se.soltavex.features.newsfeed.VMItem
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.colors
import se.soltavex.compose.shouldUseCardView
import se.soltavex.compose.appendArrow
import se.soltavex.compose.getInlineContentMapArrow
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.features.article.VMSalesPosterScrollItem
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.salesposter.SalesPosterButtonType
import se.soltavex.viewmodel.IListState

internal object SalesPosterArticleHeaderScrollItemWidget : VMItem.Widget {

    // The modifier is not applied; the screen lays itself out.
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException for any other item type, so this widget has to be
        // paired with VMSalesPosterArticleHeaderScrollItem items.
        SalesPosterArticleHeaderScrollScreen(vm as VMSalesPosterArticleHeaderScrollItem<*>)
    }

}

@Composable
internal fun SalesPosterArticleHeaderScrollScreen(item: VMSalesPosterArticleHeaderScrollItem<*>) {
    // Scope tied to this composition, so the scroll coroutines started by the button clicks are
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Captured in a local so the drawBehind lambda below paints with the same palette as the rest
    // of the screen.
    val colors = colors
    // Wider side margins in the card layout, 84.dp per side instead of 16.dp. Both texts and the
    // button row use them.
    val horizontalPadding = if (shouldUseCardView()) { 84.dp } else { 16.dp }
    Column(
        Modifier
            .fillMaxWidth()
            .background(colors.canvasMessaging)
            .drawBehind {
                // Paints a canvas-coloured cap over the messaging background. It goes down the
                // left edge to 30dp, curves to 30dp on the right edge with the control point at
                // mid-width and 80dp, then goes back up to the top. A quadratic curve's midpoint
                // is 0.25*30 + 0.5*80 + 0.25*30 = 55dp, so the cap bulges down to 55dp at the
                // centre.
                val path = Path()
                path.moveTo(0f, 0f)
                path.lineTo(0f, 30.dp.toPx())
                path.quadraticTo(size.width / 2, 80.dp.toPx(), size.width, 30.dp.toPx())
                path.lineTo(size.width, 0f)
                path.close()
                drawPath(path, colors.canvas)
            },
        horizontalAlignment = Alignment.CenterHorizontally) {
        // 80dp keeps the title below the curve, whose lowest point is at 55dp.
        Spacer(Modifier.height(80.dp))
        Text(
            item.title,
            Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            color = colors.text,
            textAlign = TextAlign.Center,
            style = App.typography.h2
        )
        Spacer(Modifier.height(16.dp))
        Text(
            item.text,
            Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            color = colors.text,
            textAlign = TextAlign.Center,
            style = App.typography.h6,
        )

        Spacer(Modifier.height(16.dp))

        // The label is the button text in button style followed by an arrow, both inside one
        // paragraph style. The arrow is inline content resolved through the map built below.
        val buttonText = buildAnnotatedString {
            val text = stringResource(item.scrollButtonText)
            withStyle(App.typography.button.toParagraphStyle()) {
                withStyle(App.typography.button.toSpanStyle()) {
                    append(text)
                }

                appendArrow()
            }
        }
        // Arrow inline content built from the button typography and the premium accent colour,
        // matching the label above.
        val inlineContentMap = getInlineContentMapArrow(App.typography.button, se.soltavex.compose.colors.componentAccentedPremium)

        // Anonymous subclass so the button reports READ_MORE as its tracking element type. A click
        // scrolls to occurrence scrollToNextItemTypeOccurrence of items of type
        // scrollToNextItemOfType.
        val readMoreButton = object : VMButton(buttonText.text, ButtonVariant.Text(true, item.decoration, buttonText, inlineContentMap), ButtonSize.Small, onClick = {
            scope.launch {
                (item.viewModel as? IListState)?.scrollToNthItemOfType(item.scrollToNextItemOfType, item.scrollToNextItemTypeOccurrence)
            }
        }) {
            override val trackingUIElementType: String? = SalesPosterButtonType.READ_MORE.value
        }
        // Skipped under preview inspection; at runtime this links the button to this item and its
        // view model.
        if (!LocalInspectionMode.current) { readMoreButton.setDOMTree(parentVM = item, viewModel = item.viewModel) }
        readMoreButton.Widget(Modifier)

        Spacer(Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The login button and its 32dp gap appear only for logged-out users; otherwise the
            // centred row holds the buy button alone.
            if (item.isLoggedIn.not()) {
                val loginButtonText = stringResource(item.loginButtonText)
                val loginButton = object : VMButton(loginButtonText, ButtonVariant.Secondary(true, item.decoration), ButtonSize.Small, onClick = {
                    SPiDManager.openLogin()
                }) {
                    override val trackingUIElementType: String? = SalesPosterButtonType.LOG_IN.value
                }
                loginButton.setDOMTree(parentVM = item, viewModel = item.viewModel)
                loginButton.Widget(Modifier)
                Spacer(Modifier.width(32.dp))
            }

            // The buy button opens nothing itself. It scrolls the list to the item right after
            // this one, again only when the view model is an IListState.
            val buyButton = VMButton(stringResource(item.buyButtonText), ButtonVariant.Primary(true, item.decoration), ButtonSize.Small) {
                scope.launch {
                    (item.viewModel as? IListState)?.scrollToNextItem(item)
                }
            }
            if (!LocalInspectionMode.current) { buyButton.setDOMTree(parentVM = item, viewModel = item.viewModel) }
            buyButton.Widget(Modifier)
        }

        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Light and dark previews render the same base content inside PreviewSetup.
 */
@Preview
@Composable
private fun Preview_SalesPosterScrollItemScreen() {
    PreviewSetup {
        Preview_Base()
    }
}

@Preview
@Composable
private fun Preview_SalesPosterScrollItemScreenDark() {
    PreviewSetup {
        Preview_Base()
    }
}

@Composable
private fun Preview_Base() {
    // Sample item built from fixed text and string resources for the previews.
    val item = VMSalesPosterArticleHeaderScrollItem(
        "Få mer fakta och förklaring - första månaden gratis!",
        "Vill du ha saklig förklaring till nyheterna som formar vår värld? Med Omni Mer kan du djupdyka i en lång rad aktuella ämnen. Dessutom bidrar experter med olika perspektiv, allt för att du själv ska kunna bilda dig en egen uppfattning",
        R.string.omni_ipsum_article_sales_poster_read_more_button,
        R.string.omni_ipsum_article_sales_poster_login_button,
        R.string.omni_ipsum_article_sales_poster_buy_subscription_button,
        true,
        VMSalesPosterScrollItem::class.java,
        0,
        "articleId",
        null
    )
    // Start-aligned, full-width wrapper; the screen centres its own content.
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        SalesPosterArticleHeaderScrollScreen(item)
    }
}
