/*
 * Holds the paywall's already-member state as one of three UiState values derived from the Omni
 * session, and offers actions that change it. The state starts from the session at construction
 * and is recomputed each time premiumSubscriptionFlow emits, for as long as viewModelScope is
 * active. Each action reports a paywall button click to eventTracker, then opens the account page,
 * deletes the session or opens login.
 */
package se.soltavex.features.salesposter

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import se.soltavex.configuration.Configuration
import se.soltavex.events.EventTracker
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.mypage.MyPageServerUrlLiveData
import se.soltavex.sdk.Omni
import se.soltavex.viewmodel.BaseViewModel
import se.soltavex.viewmodel.ViewModelStateFlow

class SalesPosterActivityViewModel(
    val configuration: Configuration,
    val eventTracker: EventTracker
) : BaseViewModel(), KoinComponent {

    val state: ViewModelStateFlow<UiState> = viewModelStateFlow(userState())

    /**
     * Login is checked before premium, so a session that is not logged in yields LoggedOut
     * whatever isPremium says; LoggedInNoPremium comes only from a logged-in, non-premium session.
     */
    private fun userState(): UiState {
        return when {
            !Omni.instance.session.isLoggedIn -> UiState.LoggedOut
            Omni.instance.session.isPremium -> UiState.Premium
            else -> UiState.LoggedInNoPremium
        }
    }

    val myUserUrlLiveData = MyPageServerUrlLiveData(viewModelScope, configuration)

    init {
        viewModelScope.launch {
            // Each emitted value is ignored, and the whole session is re-read through userState,
            // so a change in login status is also picked up whenever this flow fires.
            Omni.instance.session.premiumSubscriptionFlow.collect {
                state.setMutable(userState())
            }
        }
    }

    fun showMyAccount() {
        myUserUrlLiveData.open(configuration.myAccountUrl)
        eventTracker.trackPaywallButtonClicked(
            screenName = PayWallScreenType.PAYWALL_ALREADY_MEMBER.value,
            buttonType = PayWallButtonType.CHECK_SUBSCRIPTION,
            buttonName = "Check Subscription Status",
            buttonDesignation = "My Page",
            buttonContainerName = "Paywall Already Member Screen Check Subscription Status Button",
        )
    }

    fun logOut() {
        eventTracker.trackPaywallButtonClicked(
            screenName = PayWallScreenType.PAYWALL_ALREADY_MEMBER.value,
            buttonType = PayWallButtonType.LOG_OUT,
            buttonName = "Log out",
            buttonDesignation = "SubscriptionLogout",
            buttonContainerName = "Paywall Already Member Screen Log Out Button",
        )
        Omni.instance.session.delete()
        // LoggedOut is set directly, so the screen updates right after delete() without depending
        // on premiumSubscriptionFlow emitting.
        state.setMutable(UiState.LoggedOut)
    }

    fun logIn() {
        eventTracker.trackPaywallButtonClicked(
            screenName = PayWallScreenType.PAYWALL_ALREADY_MEMBER.value,
            buttonName = "Log in",
            buttonType = PayWallButtonType.LOG_IN,
            buttonDesignation = "SubscriptionLogin",
            buttonContainerName = "Paywall Already Member Screen Log In Button"
        )
        SPiDManager.openLogin()
    }
}
