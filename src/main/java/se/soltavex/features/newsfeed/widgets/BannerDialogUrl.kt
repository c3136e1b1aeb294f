/*
 * Picks the banner link by login state and opens it in an external URL dialog. Signed-out users
 * get a URL built from the first PulseManager environment ID; signed-in users get a one-time
 * session URL from SPiDManager, or the plain logged-in URL if that call throws.
 */
package se.soltavex.features.newsfeed.widgets

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.first

import se.soltavex.App
import se.soltavex.configuration.Configuration
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.routes.ExternalUrlDialog
import se.soltavex.sdk.Omni
import se.soltavex.stats.PulseManager

internal suspend fun showBannerUrlDialog(adsSettingsConfig: Configuration.AdsSettingsConfig) {
    val isLoggedIn = Omni.instance.session.isLoggedIn()
    val url: String = if (!isLoggedIn) {
        val environmentIdLiveData = PulseManager.environment.getEnvironmentIdLiveData().asFlow()
        // first() suspends until the LiveData holds a value, then stops collecting after one URL.
        NotLoggedInUrlFlow(environmentIdLiveData, adsSettingsConfig).first()
    } else {
        try {
            val myPageServerClientId = App.configuration.secrets.myPageServerClientId
            val loggedInUrl: String = adsSettingsConfig.loggedInUrl
            SPiDManager.getOneTimeSessionUrl(
                myPageServerClientId,
                loggedInUrl
            )
        } catch (_: Throwable) {
            // fall back to the plain URL without a one-time session
            adsSettingsConfig.loggedInUrl
        }
    }
    ExternalUrlDialog(url = url).navigate()
}
