/*
 * Renders a sales poster offer item from the news feed as a card: a centered title and price, a
 * checkmark row whose text the item builds itself, and a fixed buy-online line taken from string
 * resources. SalesPosterOfferItemWidget is the VMItem.Widget entry point and hands the item to a
 * private composable that stacks these parts top to bottom inside a padded Card. That Card sits on
 * the secondary canvas color. Every text style combines a typography base with the item's
 * decoration and the theme text color, so one decoration restyles all four texts together. The
 * previews build a sample item whose decoration is null.
 */
package se.soltavex.features.omnimer.salesposter.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMSalesPosterOfferItem
import se.soltavex.features.newsfeed.VMItem
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationWithColor

/**
 * Stateless singleton widget; the feed supplies the view model and modifier for each item it
 * shows.
 */
object SalesPosterOfferItemWidget : VMItem.Widget {
    @Composable
    override fun Content(
        vm: VMItem,
        modifier: Modifier,
    ) {
        // The cast throws a ClassCastException if this widget is given any VMItem other than a
        // VMSalesPosterOfferItem.
        SalesPosterOfferItemScreen(
            item = vm as VMSalesPosterOfferItem,
            modifier = modifier,
        )
    }
}

/**
 * The outer Box fills the width with the secondary canvas color, so the Card's 16 dp padding shows
 * as a colored frame around it.
 */
@Composable
private fun SalesPosterOfferItemScreen(item: VMSalesPosterOfferItem, modifier: Modifier = Modifier) = Box(
        modifier = modifier
                .fillMaxWidth()
                .background(colors.canvasSecondary),
        contentAlignment = Alignment.TopStart
) {
    // The zero-radius shape gives square corners, and the 2 dp elevation still draws a shadow that
    // separates the card from the Box behind it.
    Card(
            modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(16.dp),
            shape = RoundedCornerShape(0.dp),
            colors = CardDefaults.cardColors(
                    containerColor = colors.canvasMessaging,
                    contentColor = colors.canvasMessaging
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            // Title and price both use premium heading styles (H1, then H2), passed through
            // getDecorationWithColor with the item's decoration and colors.text as the fallback
            // color.
            Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = item.title,
                    textAlign = TextAlign.Center,
                    style = getDecorationWithColor(App.typography.premiumH1, item.decoration, colors.text)
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = item.price,
                    textAlign = TextAlign.Center,
                    style = getDecorationWithColor(App.typography.premiumH2, item.decoration, colors.text)
            )
            Spacer(modifier = Modifier.height(32.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                // The top padding of 5 dp moves the check icon down toward the first text line of
                // the row beside it, because the Row sets no vertical alignment.
                Image(
                        painter = painterResource(R.drawable.ic_check),
                        contentDescription = "",
                        modifier = Modifier.padding(top = 5.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The decorated h7 style goes into item.emboldenText, and whatever that method
                // returns is what this Text shows. So the body of the row is styled by the view
                // model, not by this layout.
                Text(item.emboldenText(getDecorationWithColor(App.typography.h7, item.decoration, colors.text)))
            }
            Spacer(modifier = Modifier.height(24.dp))
            // This line is the same for every offer, since it comes from a string resource and not
            // from the item. It still uses the item's decoration.
            Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.omni_ipsum_buy_online_text),
                    textAlign = TextAlign.Center,
                    style = getDecorationWithColor(App.typography.h7, item.decoration, colors.text)
            )
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

@Composable
private fun Preview_SalesPosterOfferItemScreen() {
    PreviewSetup {
        Preview_Base()
    }
}

@Composable
private fun Preview_SalesPosterOfferItemScreenDark() {
    PreviewSetup {
        Preview_Base()
    }
}

@Composable
private fun Preview_Base() {
    // A sample item for previews. Only title, price, decoration and whatever emboldenText reads
    // reach the screen; buttonText, microText1 and disclaimer are not drawn by this composable.
    val vmSalesPosterItem = VMSalesPosterOfferItem(
            title = "Omni Mer Bas",
            price = "Från 79 kr/månad",
            text = "*Oumbärligt innehåll för att förstå nyheterna på djupet.* Gå förbi betalväggar, samt få massor av innehåll som ger förklaring, bakgrund och fördjupning.",
            buttonText = "Prova på! Första månaden gratis!",
            microText1 = "*OBS!* Om du redan är Omni Ekonomi-prenumerant bör du nyttja erbjudandet 'Omni Mer + Omni Ekonomi' nedan",
            enabled = true,
            articleId = null,
            disclaimer = "Du får prova Omni Mer Bas gratis i 30 dagar*. Därefter betalar du:",
            decoration = null
    )
    Column(modifier = Modifier.fillMaxWidth()) {
        SalesPosterOfferItemScreen(vmSalesPosterItem)
    }
}
