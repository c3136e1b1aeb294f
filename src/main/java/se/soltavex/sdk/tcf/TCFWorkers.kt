/*
 * Callable workers that TCFRunOnIO launches. Each collects one flow for TCF until its scope is
 * cancelled.
 */
package se.soltavex.sdk.tcf

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop

/**
 * Stores and logs each new consent choice.
 */
internal class TCFConsentsWorker(private val tcf: TCF) {
    suspend operator fun invoke() = tcf.observeConsents()
}

/**
 * Keeps the geolocation consent in step with the privacy permissions.
 */
internal class TCFGeolocationConsentWorker(private val tcf: TCF) {
    suspend operator fun invoke() {
        // The StateFlow emits its current list first, so the geolocation consent is also set once
        // at start.
        TCF.Privacy.privacyPermissionsFlow.collect(
            GeolocationAdGrantedCollector(FlowCollector { granted -> tcf.updateGeolocationConsent(granted) })
        )
    }
}

/**
 * Stores each new list of privacy permissions.
 */
internal class TCFPrivacyPermissionsWorker(private val tcf: TCF) {
    /**
     * drop(1) skips the list just loaded from the store, so it is not written back. collectLatest
     * cancels an unfinished action when a newer list comes.
     */
    suspend operator fun invoke() = TCF.Privacy.privacyPermissionsFlow.drop(1).collectLatest(TCFPrivacyPermissionsAction())
}
