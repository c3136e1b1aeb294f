package se.soltavex.sdk.api.campaigns

import io.github.aakira.napier.Napier

import kotlinx.coroutines.flow.first

import se.soltavex.sdk.api.data.TargetedCampaign
import se.soltavex.sdk.settings.settingsAppLaunchCountFlow
import se.soltavex.sdk.settings.settingsTargetedCampaignsSeenFlow
import se.soltavex.sdk.util.addTCFConsentQuery

/**
 * Helper class that encapsulates data about request for data model TargetedCampaign
 */
data class TargetedCampaignState(val targetedCampaign: TargetedCampaign, val state: Status = Status()) {

    // MARK: Additional data

    var webViewTag: Any? = null

    // MARK: Functions

    fun increaseFrontPageViewCounter() {
        state.frontpageViewsDuringSession += 1
    }

    fun getUrl(isDarkMode: Boolean): String {
        val theme = if (isDarkMode) { "dark" } else { "light" }
        val url = "${targetedCampaign.url}?theme=$theme"
        // addTCFConsentQuery receives a URL that already carries the theme query string.
        return url.addTCFConsentQuery()
    }

    // MARK: Rules checks and evaluation

    /**
     * Function that checks whether campaign data match with current state
     * @return true if TargetedCampaign should be displayed
     */
    suspend fun shouldShow(): Boolean {
        // Without an attached web view tag the campaign is never shown.
        if (webViewTag == null) {
            return false
        }
        val installCount = settingsAppLaunchCountFlow.first()
        val seenCampaignIds = settingsTargetedCampaignsSeenFlow.first()
        if (seenCampaignIds.contains(targetedCampaign.id)) {
            return false
        }
        Napier.d(tag = "TargetedCampaigns", message = "shouldShow: $installCount installs.")
        // The launch count must reach the rule's threshold; an equal count passes.
        if (installCount < targetedCampaign.segment.rules.launchesSinceInstall) {
            return false
        }

        // The counter starts at 1, so a rule of 3 needs two increaseFrontPageViewCounter calls.
        if (state.frontpageViewsDuringSession < targetedCampaign.segment.rules.frontpageViewsDuringSession) {
            return false
        }

        return true
    }

    // MARK: Embedded classes

    /**
     * State of the TargetedCampaign
     */
    data class Status(var frontpageViewsDuringSession: Int = 1)
}
