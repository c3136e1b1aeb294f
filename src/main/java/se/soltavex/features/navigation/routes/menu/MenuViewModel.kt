/*
 * Backs the menu and account screen: it turns session, settings, user, consent and push-category
 * flows into read-only state flows, opens account web pages, and reports menu view events.
 * Collection starts in init on viewModelScope, and only when a ComponentActivity is current. Pages
 * go through myUserUrlLiveData, whose actions drive the shared progress dialog and then navigate
 * to an ExternalUrlRoute. Each tracking method reports Navigation once, then Alternative until its
 * reset method is called. onCleared must remove the forever observer.
 */
package se.soltavex.features.navigation.routes.menu

import androidx.activity.ComponentActivity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.ScrollState
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.math.round
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.AppLifecycleObserver
import se.soltavex.R
import se.soltavex.configuration.Configuration
import se.soltavex.events.EventTracker
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.messaging.FCM
import se.soltavex.features.mypage.MyPageServerUrlLiveData
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.navigation.routes.ExternalUrlRoute
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.pushCategories
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.sdk.settings.settingsCategoriesFlow
import oblera.com.logging.debug
import se.soltavex.utils.toast
import se.soltavex.views.createIndeterminateProgressDialog
import timber.log.Timber

class MenuViewModel(
    private val eventTracker: EventTracker,
) : ViewModel() {
    companion object {
        private const val TAG = "MenuViewModel"
    }

    /**
     * myUserUrlLiveData below reads this during construction, so the lazy value is fetched as soon
     * as the view model is built.
     */
    val configuration: Configuration by lazy { App.configuration }
    private val myUserUrlLiveData = MyPageServerUrlLiveData(viewModelScope, configuration)

    /**
     * Seeded synchronously from the session and settings so the screen has values before any flow
     * emits; username stays null and read history stays false until the combined flow in init
     * first emits.
     */
    private val _accountInfoState = MutableStateFlow<MyAccountInformationState>(
        MyAccountInformationState(
            username = null,
            isLoggedIn = Omni.instance.session.isLoggedIn,
            isPremium = Omni.instance.session.isPremium,
            isAdFree = Omni.instance.session.isAdFree,
            productName = Omni.instance.settings.productName(),
            isReadHistoryEnabled = false
        )
    )
    val accountInfoState: StateFlow<MyAccountInformationState> = _accountInfoState.asStateFlow()

    private val _modifiedNewsmix = MutableStateFlow(false)
    val modifiedNewsmix: StateFlow<Boolean> = _modifiedNewsmix.asStateFlow()

    private val _pushCategoriesOn = MutableStateFlow(0)
    val pushCategoriesOn: StateFlow<Int> = _pushCategoriesOn.asStateFlow()

    private val _subscriptionCount = MutableStateFlow(0)
    val subscriptionCount: StateFlow<Int> = _subscriptionCount.asStateFlow()

    private val _gdprResurfaceLinkEnabled = MutableStateFlow(Omni.instance.tcf.isGDPRResurfaceLinkEnabled)
    val gdprResurfaceLinkEnabled: StateFlow<Boolean> = _gdprResurfaceLinkEnabled.asStateFlow()

    private val _categories = MutableStateFlow(listOf<VMItem>())
    val categories: StateFlow<List<VMItem>> = _categories.asStateFlow()

    /**
     * Each tracking call sends the current value and then switches it to Alternative, so only the
     * first view after creation or a reset counts as Navigation.
     */
    private var menuNavigationType: NavigationType = NavigationType.Navigation
    private var accountNavigationType: NavigationType = NavigationType.Navigation
    private var configNavigationType: NavigationType = NavigationType.Navigation

    /**
     * Assigned in init and replaced on Loading, so it can belong to whichever activity was current
     * at that moment.
     */
    private lateinit var dialog: AlertDialog

    /**
     * Error hides the dialog and shows a failure toast. Loading shows the dialog. Open navigates
     * only while the dialog is showing, so an Open that arrives after the dialog was dismissed
     * does nothing.
     */
    private val handleOpenMyPageSubscriptions = Observer<MyPageServerUrlLiveData.Action> { action: MyPageServerUrlLiveData.Action ->
        debug("handleOpenMyPageSubscriptions action is ${action.javaClass.simpleName}")
        when (action) {
            is MyPageServerUrlLiveData.Action.Error -> {
                dialog.dismiss()
                App.instance.toast(R.string.default_fail)
            }
            is MyPageServerUrlLiveData.Action.Loading -> {
                val current = AppLifecycleObserver.currentActivity() as? ComponentActivity
                // A new dialog is built from the activity that is current now, because the one
                // from init may belong to an activity that is gone; one that is already showing is
                // kept.
                if (current != null && !dialog.isShowing) {
                    dialog = current.createIndeterminateProgressDialog(
                        messageResource = R.string.progress_dialog_message,
                        titleResource = R.string.progress_dialog_title
                    )
                }
                dialog.show()
            }
            is MyPageServerUrlLiveData.Action.Open -> {
                if (dialog.isShowing) {
                    dialog.dismiss()
                    ExternalUrlRoute(
                        topBarTitle = action.topBarTitle,
                        url = action.url,
                    ).navigate()
                }
            }
        }
    }

    /**
     * Held here so the account list's scroll position lasts as long as the view model rather than
     * one composition.
     */
    val myAccountListState = ScrollState(initial = 0)

    /**
     * scrollTo suspends, so it runs in a coroutine; callers can cancel or join the returned Job.
     */
    fun scrollToTop(): Job = viewModelScope.launch {
        myAccountListState.scrollTo(0)
    }

    init {
        viewModelScope.launch {
            // Without a ComponentActivity the whole block returns: no observer is added, no dialog
            // is made, and every state keeps its initial value.
            val activity = AppLifecycleObserver.currentActivity() as? ComponentActivity ?: return@launch
            val session = Omni.instance.session
            val settings = Omni.instance.settings

            myUserUrlLiveData.observeForever(handleOpenMyPageSubscriptions)

            dialog = activity.createIndeterminateProgressDialog(
                messageResource = R.string.progress_dialog_message,
                titleResource = R.string.progress_dialog_title
            )

            // The three auth flows are grouped into a Triple so the outer combine takes four
            // sources; combine emits only after every source has emitted at least once.
            launch {
                val authState = combine(
                    session.loggedInFlow,
                    session.premiumSubscriptionFlow,
                    session.adsFreeFlow
                ) { isLoggedIn, isPremium, isAdFree ->
                    Triple(isLoggedIn, isPremium, isAdFree)
                }
                combine(
                    authState,
                    SPiDManager.userStateFlow.map { state ->
                        state.getUserData()?.let { user -> user.displayName ?: "" } ?: ""
                    },
                    settings.productNameFlow,
                    settings.readHistoryFlow
                ) { (isLoggedIn, isPremium, isAdFree), userDisplayName, productName, preferences ->
                    MyAccountInformationState(
                        username = userDisplayName,
                        isLoggedIn = isLoggedIn,
                        isPremium = isPremium,
                        isAdFree = isAdFree,
                        productName = productName,
                        isReadHistoryEnabled = preferences?.saveEnabled ?: false
                    )
                }.collect { newState ->
                    _accountInfoState.value = newState
                }
            }

            launch {
                Omni.instance.tcf.isGDPRResurfaceLinkEnabledFlow().collect { isEnabled ->
                    _gdprResurfaceLinkEnabled.value = isEnabled
                }
            }

            launch {
                // An item gets a divider when the next item exists and its type is not
                // "CategoryDivider". For [A, CategoryDivider, B], A gets false, the divider gets
                // true, and B, being last, gets false.
                settingsCategoriesFlow.collect {
                    _categories.value = it.mapIndexed { index, category ->
                        val hasDivider = it.getOrNull(index + 1)
                            ?.let { nextItem -> nextItem.type != "CategoryDivider" } == true

                        category.toMenuItem(
                            showDivider = hasDivider
                        )
                    }

                    // Counts the push categories that are not opted out in the user mix and are
                    // enabled, and recomputes the count on every settings emission.
                    _pushCategoriesOn.value = it.pushCategories().filter {
                        FCM.isCategoryOptOutInUserMix(it.id).not()
                    }.count {
                        FCM.isCategoryEnabled(it.id)
                    }
                }
            }

            launch {
                // The mix counts as modified when any value rounds to something other than 0.66.
                // For example, 0.664 rounds to 0.66 and is unchanged, while 0.7 stays 0.7 and is
                // modified. A null map gives false, and so does an empty map, because any over no
                // values is false.
                Omni.instance.settings.usermixFlow.collect { usermix ->
                    _modifiedNewsmix.value = usermix?.values?.any { value ->
                        // Round to 2 decimal places before comparing with 0.66
                        val roundedValue = round(value * 100) / 100
                        roundedValue != 0.66
                    } ?: false
                }
            }

            launch {
                // A null topic set counts as zero subscriptions.
                Omni.instance.settings.subscribedTopicsFlow.collect { subscribedTopics ->
                    _subscriptionCount.value = subscribedTopics?.size ?: 0
                }
            }
        }
    }

    /**
     * runCatching turns any exception from building the URL into a failed Result. On success the
     * page is opened. On failure a toast appears only in non-production builds, posted on Main,
     * and a warning is always logged. The Result is returned so the caller can react too.
     */
    fun openPSUI(): Result<String> {
        val psuiUrl = runCatching { configuration.privacySettingsUrl() }
        psuiUrl.onSuccess { url ->
            myUserUrlLiveData.open(
                topBarTitle = "Din personliga data",
                pageUrl = url
            )
        }
        psuiUrl.onFailure { error ->
            if (!isProductionVersion()) {
                viewModelScope.launch(Dispatchers.Main) {
                    Toast.makeText(App.instance, "Privacy Settings UI couldn't be opened", Toast.LENGTH_LONG).show()
                }
            }
            Timber.tag(TAG).w(error)
        }
        return psuiUrl
    }

    /**
     * The loading, opening and error steps reach this view model only through the actions handled
     * by handleOpenMyPageSubscriptions.
     */
    fun showMySubscription() {
        myUserUrlLiveData.open(
            topBarTitle = "Ditt medlemskap",
            pageUrl = configuration.myPageSubscriptionUrl
        )
    }

    /**
     * Uses the same open path as showMySubscription, with the account pages URL from SPiDManager.
     */
    fun showMyAccount() {
        myUserUrlLiveData.open(
            topBarTitle = "Ditt konto",
            pageUrl = SPiDManager.accountPagesUrl()
        )
    }

    /**
     * The first call after creation or resetMenuNavigationType reports Navigation, and later calls
     * report Alternative.
     */
    fun trackMenuViewed() {
        eventTracker.menuViewed(menuNavigationType)
        menuNavigationType = NavigationType.Alternative
    }

    fun trackAccountViewed() {
        eventTracker.menuAccountViewed(accountNavigationType)
        accountNavigationType = NavigationType.Alternative
    }

    fun trackConfigViewed() {
        eventTracker.menuConfigViewed(configNavigationType)
        configNavigationType = NavigationType.Alternative
    }

    /**
     * Makes the next trackMenuViewed report Navigation again; the account and config resets below
     * do the same for their own trackers.
     */
    fun resetMenuNavigationType() {
        menuNavigationType = NavigationType.Navigation
    }

    fun resetAccountNavigationType() {
        accountNavigationType = NavigationType.Navigation
    }

    fun resetConfigNavigationType() {
        configNavigationType = NavigationType.Navigation
    }

    /**
     * observeForever is not tied to a lifecycle, so without this removal the handler would keep
     * receiving actions and holding this view model after it is cleared.
     */
    override fun onCleared() {
        myUserUrlLiveData.removeObserver(handleOpenMyPageSubscriptions)
        super.onCleared()
    }
}
