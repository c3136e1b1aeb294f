/*
 * Drives a two-ticker stock header from a streaming stock client. initStockWidget builds the
 * client once, then in a coroutine registers the left and right sectors to get channel ids and
 * starts collecting events. Message events are routed by channel id to update that ticker's
 * change, closed and error flags. An error event tears the client down and reruns initStockWidget
 * with the stored VMTicker.
 */
package se.soltavex.viewmodel.widget

import androidx.lifecycle.viewModelScope
import com.oblera.stockclient.StockClient
import com.oblera.stockclient.stockClient
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.features.newsfeed.VMTicker
import se.soltavex.viewmodel.BaseViewModel
import se.soltavex.viewmodel.ViewModelStateFlow
import timber.log.Timber

class StockHeaderViewModel : BaseViewModel() {

    private val TAG = StockHeaderViewModel::class.java.name

    private var stockClient: StockClient? = null
    private var vmTicker: VMTicker? = null

    val leftTicker: ViewModelStateFlow<TickerItemData> = viewModelStateFlow(TickerItemData())

    val rightTicker: ViewModelStateFlow<TickerItemData> = viewModelStateFlow(TickerItemData())

    fun initStockWidget(vm: VMTicker) {
        vmTicker = vm
        Timber.tag(TAG).d("init ${vm.listingType}")
        vm.api ?: return
        // A second call must not build another client; unsubscribe nulls this field so that a
        // reset can rebuild it.
        if (stockClient != null) return
        Timber.tag(TAG).d("Init new stockClient ${vm.listingType}")

        stockClient = stockClient {
            debug = !App.isProductionVersion()
            wsUrl = vm.webSocketUrl
            api = vm.api
            origin = App.configuration.domainHost
        }
        // Both registrations finish before collecting starts, so the channel ids are set before
        // any message is matched.
        viewModelScope.launch {
            leftTicker.setMutable(initTickerItem(vm.leftItemSector, vm.leftTickerName))
            rightTicker.setMutable(initTickerItem(vm.rightItemSector, vm.rightTickerName))
            collectEvents()
        }
    }

    fun unsubscribe() {
        // The client and channel ids are captured before the field is cleared, so this coroutine
        // shuts down this client even if initStockWidget installs a new one meanwhile.
        val client = stockClient
        val leftChannelId = leftTicker.value.channelId
        val rightChannelId = rightTicker.value.channelId
        stockClient = null
        viewModelScope.launch {
            client?.unsubscribe(leftChannelId)
            client?.unsubscribe(rightChannelId)
            client?.shutdown()
        }
    }

    private suspend fun initTickerItem(itemSector: String?, tickerName: String?): TickerItemData {
        Timber.tag(TAG).d("Init tickerItem: $tickerName")
        // A missing sector or name gives a default item with an empty channel id and title.
        if (itemSector == null || tickerName == null) return TickerItemData()
        return TickerItemData(stockClient?.register(itemSector) ?: "", tickerName)
    }

    private suspend fun collectEvents() {
        stockClient?.stockEvent?.collect { event ->
            Timber.tag(TAG).d("Stock Event collected: ${event.javaClass.simpleName}")
            if (event is StockClient.Event.Error) {
                // Drop the current client and set the widget up again
                Timber.tag(TAG).d("Error Event! Reset")
                // Unsubscribing first clears stockClient, which lets initStockWidget pass its
                // guard and build a fresh client.
                unsubscribe()
                vmTicker?.let { initStockWidget(it) }
            }
            if (event is StockClient.Event.Message) {
                // If both channel ids are equal, the first branch wins and only the left ticker
                // updates; an unmatched id is ignored.
                when (event.id) {
                    leftTicker.value?.channelId ->
                        leftTicker.setMutable(updateTickerWithEvent(event, leftTicker.value))

                    rightTicker.value?.channelId ->
                        rightTicker.setMutable(updateTickerWithEvent(event, rightTicker.value))
                }
            }
        }
    }

    private fun updateTickerWithEvent(
        event: StockClient.Event,
        tickerItem: TickerItemData?
    ): TickerItemData {
        if (tickerItem != null) {
            Timber.tag(TAG)
                .d("Update Ticker: Title: ${tickerItem.title} Change: ${event.change} Closed: ${event.closed} Error: ${event.errorMessage}")
        }
        // Channel id and title are kept. For example, change 1.5 with an empty or null
        // errorMessage yields isError false.
        return (tickerItem ?: TickerItemData()).copy(
            change = event.change,
            isClosed = event.closed,
            isError = event.errorMessage?.isNotEmpty() == true
        )
    }
}
