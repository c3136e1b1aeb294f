/*
 * Configures one AdsSettingsAlertBuilder and shows it, turning a null creativeId into an empty
 * string. The footer is added only when the context is an Activity. The login state is fixed when
 * the dialog is built, while the environment id is read only when the second link is tapped.
 */
package se.soltavex.ads

import android.app.Activity
import android.content.Context
import se.soltavex.R
import se.soltavex.configuration.Configuration
import se.soltavex.features.navigation.routes.ExternalUrlRoute
import se.soltavex.stats.PulseManager

/**
 * The "about this ad" dialog: the creative id, a link to the privacy settings and a link to the
 * ad settings, which for a logged-out reader name the reader's tracker environment.
 */
fun Context.showAdsSettingsDialog(config: Configuration.AdsSettingsConfig, isLoggedIn: Boolean, creativeId: String?) {
    AdsSettingsAlertBuilder(this, creativeId.orEmpty()).apply {
        onCloseClicked()
        (this@showAdsSettingsDialog as? Activity)?.let { activity ->
            footerSpannableText(config.getAdsSettingsAlertFooterSpan(getString(R.string.alert_ads_settings_footer_text), activity))
        }
        onFirstLinkClicked {
            ExternalUrlRoute(getString(R.string.alert_ads_settings_link_1_text), url = config.privacyUrl).navigate()
        }
        onSecondLinkClicked {
            val url = if (isLoggedIn) {
                config.loggedInUrl
            } else {
                // If the LiveData holds no environment id yet, notLoggedInUrl receives an empty
                // string.
                config.notLoggedInUrl(PulseManager.environment.getEnvironmentIdLiveData().value.orEmpty())
            }
            ExternalUrlRoute(getString(R.string.alert_ads_settings_link_2_text), url = url).navigate()
        }
        show()
    }
}
