package se.soltavex.sdk

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop

/**
 * Set the consents for Pulse tracking whenever TCF consents update, skipping the initial value.
 * */
internal suspend fun Omni.trackPulseTcfConsents() {
    // isAllConsentGiven is always false here, whatever the consents contain.
    tcf.consents.drop(1).collectLatest { consents ->
        config.pulseManager.setTCFConsents(
            consents = consents,
            cache = false,
        )
    }
}
