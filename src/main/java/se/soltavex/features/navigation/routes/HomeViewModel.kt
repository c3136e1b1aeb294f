package se.soltavex.features.navigation.routes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

import se.soltavex.configuration.Configuration
import se.soltavex.features.braze.BrazeManager
import se.soltavex.features.braze.targetFlow
import se.soltavex.features.newsfeed.LatestAllNewsfeedViewModel
import se.soltavex.features.newsfeed.LatestNewForYouNewsfeedViewModel
import se.soltavex.features.newsfeed.LatestNewsfeedViewModel
import se.soltavex.features.newsfeed.LatestReadNewsfeedViewModel
import se.soltavex.features.newsfeed.TopNewsfeedViewModel
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMStockTickers
import se.soltavex.features.newsfeed.toVM
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.FramedItem
import se.soltavex.sdk.api.data.Ticker
import se.soltavex.sdk.config.isLocalBuild
import se.soltavex.sdk.settings.setSettingsFrontPageViewsSession
import se.soltavex.sdk.settings.settingsFrontPageViewsSession
import se.soltavex.sdk.settings.settingsOmniLatestTabPosition
import se.soltavex.sdk.settings.settingsOmniLatestTabPositionFlow
import se.soltavex.sdk.settings.settingsOmniTabPosition
import se.soltavex.sdk.settings.settingsOmniTabPositionFlow

import timber.log.Timber

class HomeViewModel(
    val top: TopNewsfeedViewModel,
    val latestAll: LatestAllNewsfeedViewModel,
    val latestNewForYou: LatestNewForYouNewsfeedViewModel,
    val latestRead: LatestReadNewsfeedViewModel,
) : ViewModel() {

    internal val TAG = HomeViewModel::class.simpleName!!

    /**
     * Card updates arriving within 1500 ms collapse into the last one.
     */
    internal val brazeStartPageBottomCard =
        BrazeManager.cards
            .debounce(1500)
            .targetFlow(
            Configuration.BrazeConfig.Target.StartPageBottomBar,
            viewModelScope,
        )

    // Selected bottom bar
    private val _selectedTab = MutableStateFlow<HomeTabs?>(null)
    val selectedTab: StateFlow<HomeTabs?> = _selectedTab

    // Headers pinned to the top, agnostic to the Latest / Top state
    private val _topHeaders = MutableStateFlow<List<VMItem>>(emptyList())
    val topHeaders: StateFlow<List<VMItem>> = _topHeaders

    // Stock tickers
    private val _ticker = MutableStateFlow<VMStockTickers?>(null)
    val ticker: StateFlow<VMStockTickers?> = _ticker

    private val _currentSourceTab = MutableStateFlow(Source.LATEST)

    val currentSourceTab: StateFlow<Source> = _currentSourceTab

    init {
        Timber.tag(TAG).i("Instance created: $this")

        viewModelScope.launch {
            // The stored position indexes HomeTabs.entries; a value outside that range throws.
            settingsOmniTabPositionFlow.collectLatest { tab ->
                _selectedTab.value = HomeTabs.entries[tab]
            }
        }

        viewModelScope.launch {
            // The stored position is an ordinal of Source, read once; a value outside
            // Source.entries throws.
            setCurrentLatestSource(Source.entries[settingsOmniLatestTabPositionFlow.first()])
        }

        viewModelScope.launch {
            // Both feeds write into the same value, so whichever emitted most recently wins.
            merge(
                top.state.map { it.topHeaders },
                currentSourceTab.flatMapLatest { source ->
                    val viewModel = getLatestViewModel(source) ?: return@flatMapLatest emptyFlow()
                    viewModel.state.map { it.topHeaders }
                }
            ).collectLatest { _topHeaders.value = it }
        }

        /**
         * Collect Omni SDK Ticker items and convert them
         */
        viewModelScope.launch {
            Omni.instance.content.cardsContent.collectLatest { cardsContent ->
                val ticker = cardsContent.items
                    .firstNotNullOfOrNull { wrapper ->
                        (wrapper.item as? FramedItem)?.content?.firstOrNull { it is Ticker } as? Ticker
                    }
                    ?.toVM()
                // The type check also rejects null, so a content update without a Ticker keeps the
                // previous tickers.
                if (ticker is VMStockTickers) {
                    _ticker.value = ticker
                }
            }
        }
    }

    fun setCurrentLatestSource(source: Source) {
        // Only persisted sources are saved, so the startup restore returns to the last persisted
        // one.
        if (source in LatestNewsfeedViewModel.persistedLatestSources)
            settingsOmniLatestTabPosition = source.ordinal
        getLatestViewModel(source)?.let {
            // scrollToItem suspends, so it runs in its own coroutine; a null listState skips it.
            viewModelScope.launch {
                it.listState?.scrollToItem(0)
            }
            it.initLatestTab()
            it.load()
        }
        _currentSourceTab.value = source
    }

    fun reset() {
        // Position 0 resets the top feed and 1 the current latest feed; any other position does
        // nothing.
        when (settingsOmniTabPosition) {
            0 -> top.reset()
            1 -> getLatestViewModel(currentSourceTab.value)?.reset()
        }
    }

    fun increaseFrontPageView() {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the stored count once, so 4 is saved as 5.
            val new = settingsFrontPageViewsSession.first() + 1
            Timber.tag(TAG).i("Updating FrontPageViews for Session to: $new")
            setSettingsFrontPageViewsSession(new)
        }
    }

    fun getLatestViewModel(source: Source): LatestNewsfeedViewModel? =
        when (source) {
            Source.LATEST -> latestAll
            Source.LATEST_FOR_YOU -> latestNewForYou
            Source.LATEST_READ -> latestRead
            else -> {
                // Only local builds throw on an unsupported source; other builds return null, and
                // callers skip that source.
                require(!isLocalBuild()) { "Invalid source: $source" }
                null
            }
        }
}
