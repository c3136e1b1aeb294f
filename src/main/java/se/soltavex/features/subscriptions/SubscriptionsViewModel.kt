/*
 * Backs the subscriptions screen by exposing UI state, the subscribed topics, dialog visibility,
 * the selected tab and a scroll-to-top signal as flows. The selected tab follows the stored
 * subscription view mode. reset either scrolls up and reloads the carousel or hands off to the
 * chronological view model. load turns each emitted topic list into view items, and the refresh
 * paths set a loading state and then call load again.
 */
package se.soltavex.features.subscriptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import se.soltavex.compose.GenericUiState
import se.soltavex.compose.awaitLoading
import se.soltavex.events.EventTracker
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.SubscriptionChronologicalNewsfeedWidget
import se.soltavex.features.newsfeed.SubscriptionsChronologicalViewModel
import se.soltavex.features.newsfeed.VMItem.VMNewsfeedContext
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.SubscribedTopic
import se.soltavex.sdk.settings.ViewMode
import se.soltavex.sdk.settings.settingsSubscriptionViewModeFlow
import timber.log.Timber

class SubscriptionsViewModel(
    val eventTracker: EventTracker,
    val chronologicalViewModel: SubscriptionsChronologicalViewModel
) :
    ViewModel() {
    private val TAG = "SubscriptionsViewModel"

    /**
     * The first state holds load as its callback, so the first fetch starts only when that
     * callback is invoked.
     */
    private val _uiState = MutableStateFlow<GenericUiState>(GenericUiState.Init { load() })
    val uiState: StateFlow<GenericUiState> = _uiState.asStateFlow()

    private val _subscribedTopics: MutableStateFlow<List<VMSubscribedTopic>> =
        MutableStateFlow(listOf())
    val subscribedTopics = _subscribedTopics.asStateFlow()

    private val _showEditSubscriptionsDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val showEditSubscriptionsDialog = _showEditSubscriptionsDialog.asStateFlow()

    /**
     * One extra buffer slot lets the non-suspending tryEmit in reset succeed while a collector is
     * still busy.
     */
    val scrollToTop: MutableSharedFlow<Unit> = MutableSharedFlow(
        extraBufferCapacity = 1
    )

    /**
     * Sent with the next tracking event: Navigation at first, Alternative after a tracked open,
     * and Refresh after onRefresh.
     */
    private var navigationType: NavigationType = NavigationType.Navigation

    private val _selectedTabIndex: MutableStateFlow<Int?> = MutableStateFlow(null)
    val selectedTabIndex = _selectedTabIndex as StateFlow<Int?>

    init {
        Timber.tag(TAG).d("Init")
        viewModelScope.launch {
            // selectedTabIndex stays null until the first view mode arrives, and reset does
            // nothing in that time.
            settingsSubscriptionViewModeFlow.collectLatest { viewMode ->
                _selectedTabIndex.value = viewMode.value
            }
        }
    }

    fun triggerNewsFeedShownTracking() {
        eventTracker.teaserListOpened(
            NewsfeedType.SUBSCRIPTIONS_SUBJECT,
            Omni.instance.session.isLoggedIn(),
            navigationType,
            null
        )
        // Later opens are reported as Alternative until a refresh changes the type again.
        navigationType = NavigationType.Alternative
    }

    fun reset() {
        // The tab index is compared with ViewMode values, so null or an unknown index falls to the
        // empty branch.
        when (selectedTabIndex.value) {
            ViewMode.CAROUSEL.value -> {
                scrollToTop.tryEmit(Unit)
                onRefresh()
            }

            ViewMode.CHRONOLOGICAL.value -> chronologicalViewModel.reset()
            else -> {}
        }
    }

    fun load() {
        viewModelScope.launch {
            // distinctUntilChanged skips lists equal to the last one, and collectLatest drops work
            // on a list once a newer one arrives.
            Omni.instance.settings.subscribedTopicsFlow.distinctUntilChanged()
                .collectLatest {
                    Timber.tag(TAG).d("topics subscriptions update: ${it?.joinToString()}")
                    // With no topics there is nothing to edit, so the dialog is closed and the
                    // error state offers onRefresh as its retry.
                    if (it.isNullOrEmpty()) {
                        _showEditSubscriptionsDialog.value = false
                        _uiState.value = GenericUiState.Error(::onRefresh)
                    } else {
                        val viewModels = it.map(SubscribedTopic::toViewModel)
                        // Each item gets the carousel context with its own title and topic id,
                        // plus the whole list.
                        viewModels.forEach { item ->
                            item.setDOMTree(
                                VMNewsfeedContext.subscriptionsCarousel.copy(
                                    topTitle = item.title,
                                    categoryOrTopicId = item.topicId
                                ),
                                viewModels,
                                viewModel = this@SubscriptionsViewModel
                            )
                        }
                        _subscribedTopics.value = viewModels
                        awaitLoading(uiState.value) { _uiState.value = GenericUiState.Success }
                    }
                }
        }
    }

    fun onRefresh() {
        _uiState.value = GenericUiState.Loading()
        Timber.tag(TAG).d("onRefresh")
        viewModelScope.launch { navigationType = NavigationType.Refresh }
        load()
    }

    fun onPullToRefresh() {
        Timber.tag(TAG).d("onPullToRefresh")
        viewModelScope.launch {
            // A sync failure is swallowed, and onRefresh runs at once without waiting for the sync
            // to finish.
            runCatching {
                Omni.instance.settings.sync()
            }
        }
        onRefresh()
    }

    fun showEditSubscriptionDialog() {
        // The dialog opens only for a logged-in session that has at least one topic.
        if (Omni.instance.session.isLoggedIn() && _subscribedTopics.value.isNotEmpty()) {
            _showEditSubscriptionsDialog.value = true
        }
    }

    fun dismissEditSubscriptionDialog() {
        _showEditSubscriptionsDialog.value = false
    }

    override fun onCleared() {
        super.onCleared()

        // The safe call skips stopping when the widget holds no banner manager.
        SubscriptionChronologicalNewsfeedWidget.bannerManager?.stop()
    }
}
