package se.soltavex.stats

import kotlinx.coroutines.flow.first
import se.soltavex.sdk.TCF
import timber.log.Timber

internal suspend fun Pulse.applyTcfConsents() {
    // Takes only the current consents; later changes are applied by trackConsents.
    val tcfConsents = TCF.consents.first()
    val allConsents = tcfConsents.toConsentPurposes(all = true)

    val tracker = tracker.global()

    Timber.tag("se.soltavex.stats.Pulse").i("TCF - Consents set to Pulse: $allConsents")

    tracker.setConsents(allConsents)
}
