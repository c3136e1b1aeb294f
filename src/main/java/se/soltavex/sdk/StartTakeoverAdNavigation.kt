package se.soltavex.sdk

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Observe events from [sessionStartTimestampInSecondsFlow] to trigger takeover ad. We debounce it to
 * avoid multiple navigations for events emitted in quick succession.
 * */
internal suspend fun Omni.startTakeoverAdNavigation(scope: CoroutineScope) {
    // An emission passes only after 1 s without another, e.g. three events 200 ms apart cause one
    // navigation.
    sessionStartTimestampInSecondsFlow.debounce(1000.milliseconds).collectLatest {
        // Without a navigation manager this event is dropped.
        val navigationManager = Omni.config.navigationManager ?: return@collectLatest
        val takeoverAd = ads.takeoverBanner
        scope.launch(Dispatchers.Main) {
            if (takeoverAd == null) {
                navigationManager.navigateBackToHome()
            } else {
                when (navigationManager.navigateToTakeoverAd(takeoverAd)) {
                    // Doesn't need to navigate anywhere after returning from takeover ad.
                    true -> Unit
                    // A false result falls back to home, the same as when there is no ad.
                    false -> navigationManager.navigateBackToHome()
                }
            }
        }
    }
}
