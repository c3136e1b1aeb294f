/*
 * Sets the geolocation-targeted advertisement flag in the shared consents state, replacing the
 * state with a copy only when the flag actually changes.
 */
package se.soltavex.sdk.tcf

import io.github.aakira.napier.Napier

internal fun TCF.updateGeolocationConsent(geolocationConsent: Boolean) {
    if (consents.value.geolocationTargetedAdvertisement != geolocationConsent) {
        Napier.d("TCF - geolocation targeted advertisement set to: $geolocationConsent", tag = TAG)
        consents.value = consents.value.copy(
            geolocationTargetedAdvertisement = geolocationConsent,
        )
    }
}
