/*
 * Watches the TCF consents flow and reacts to every change after the first emission. It logs the
 * individual consent flags, persists the new consents to the settings DataStore as JSON on the
 * SDK's IO scope, and refreshes the Xandr ad vendor identifiers whenever consent to everything is
 * not given.
 */
package se.soltavex.sdk.tcf

import androidx.datastore.preferences.core.edit
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import se.soltavex.sdk.Omni
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.dataStore
import se.soltavex.sdk.util.abbreviateString

internal suspend fun TCF.observeConsents() {
    // drop(1) skips the first emission, so only later changes are logged and stored. collectLatest
    // keeps this function suspended for as long as the flow is collected.
    consents.drop(1).collectLatest { consents ->
        Napier.i("TCF - consents set to: $consents", tag = TAG)
        val defaultValues = consents.areDefaultValues
        Napier.i("TCF - default values: $defaultValues", tag = TAG)
        Napier.i("TCF - GDPR resurface link enabled: ${consents.isGDPRResurfaceLinkEnabled}", tag = TAG)
        Napier.i("TCF - Twitter WebViews enabled: ${consents.isTwitterEmbedGranted}", tag = TAG)
        Napier.i("TCF - Xandr enabled: ${consents.isPrebidAndXandrEnabled}", tag = TAG)
        if (consents.isPrebidAndXandrEnabled) {
            Napier.i("TCF - cms_advertisement keyword granted state: ${consents.isCMSAdvertisementGranted}", tag = TAG)
        }
        Napier.i("TCF - Privacy Permission - geolocation targeted advertisement granted (Glimr): ${TCF.Privacy.geolocationAdvertisementGranted()}", tag = TAG)
        Napier.i("TCF - Glimr granted: ${consents.isGlimrGranted}", tag = TAG)
        Napier.i("TCF - Braze granted: ${consents.isBrazeGranted}", tag = TAG)
        // The write runs in a separate scope, so it is not a child of the collector and is not
        // cancelled when collectLatest moves on to a newer value.
        Omni.config.ioScope.launch {
            dataStore.edit { it.storeSetting(Setting.Consents, consents) }
            Napier.d(
                "${Setting.Consents.key}: stored: ${consents.toString().abbreviateString(50, "...")}",
                tag = "se.soltavex.sdk.settings.Settings"
            )
        }
        // Both false and null count as not consented, so consentedAll = null still triggers the
        // vendor identifier update.
        if (consents.consentedAll != true) {
            Omni.instance.ads.setXandrAdVendorIdentifiers()
        }
    }
}
