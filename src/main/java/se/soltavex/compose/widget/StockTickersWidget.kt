/*
 * Shows a flat, outlined card of stock tickers for a feed item, and holds a stock-client
 * subscription only while the lifecycle is resumed. Content takes the ticker's channels,
 * subscribes on resume and unsubscribes on pause or disposal, then draws TickerContent inside the
 * card.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect

import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMStockTickers
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.Ticker

import timber.log.Timber

object StockTickersWidget: VMItem.Widget {

    /**
     * With zero elevation there is no shadow, so the one-pixel subtle outline is what separates
     * the card from its surroundings.
     */
    override val cardElevation: Dp = 0.dp

    override val cardBorderStroke: @Composable (VMItem) -> BorderStroke = {
        BorderStroke(1.dp, colors.outlineSubtlest)
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        val stockTickers = vm as VMStockTickers
        // An item without Ticker content, or a ticker with no channels, renders nothing and never
        // opens a subscription.
        val ticker = vm.contentItem as? Ticker ?: return

        val symbols = ticker.channels
        if (symbols.isEmpty()) return

        // Because the effect is keyed on Unit, recomposition alone does not restart it; subscribe
        // runs on each resume and unsubscribe on each pause or on leaving composition.
        LifecycleResumeEffect(Unit) {
            Omni.instance.stockClient.subscribe(
                channelLinks = symbols.toSet()
            )
            Timber.tag("StockWidget").d("Subscription triggered")

            onPauseOrDispose {
                Omni.instance.stockClient.unsubscribe()
                Timber.tag("StockWidget").d("Unsubscription triggered")
            }
        }

        val containerColor = vm.backgroundColor()

        Card(
            modifier = modifier
                .padding(horizontal = horizontalMargin(vm)),
            shape = RoundedCornerShape(cornerRadius(vm) ?: 0.dp),
            colors = CardDefaults.cardColors(
                containerColor = containerColor,
                contentColor = containerColor
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = cardElevation
            ),
            border = cardBorderStroke(vm)
        ) {
            TickerContent(tickers = stockTickers)

        }
    }
}
