/*
 * Takes the first TCF consents value, converts it to consent purposes and sets them on the global
 * tracker.
 */
package se.soltavex.stats

import kotlinx.coroutines.flow.first
import se.soltavex.sdk.Omni
import timber.log.Timber

internal suspend fun PulseManager.applyTcfConsents() {
    val tcfConsents = Omni.instance.tcf.consents.first()
    // Converts with caching, unlike the later updates in trackConsents.
    val allConsents = tcfConsents.toConsentPurposes(cache = true)

    val tracker = tracker.global()

    Timber.tag("se.soltavex.stats.Pulse").i("TCF - Consents set to Pulse: $allConsents")

    tracker.setConsents(allConsents)
}
