/*
 * Follows later TCF consent changes, converting each distinct value without caching and setting it
 * on the global tracker.
 */
package se.soltavex.stats

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import se.soltavex.sdk.Omni
import timber.log.Timber

/**
 * collectLatest cancels an update still running when a newer consents value arrives.
 */
internal suspend fun PulseManager.trackConsents() {
    Omni.instance.tcf.consents
        .drop(1) // the first value is applied by applyTcfConsents
        .distinctUntilChanged()
        .map { consents ->
            consents.toConsentPurposes(cache = false)
        }.collectLatest { consents ->
            val tracker = tracker.global()

            Timber.tag("se.soltavex.stats.Pulse").i("TCF - Consents set to Pulse: $consents")

            tracker.setConsents(consents)
        }
}
