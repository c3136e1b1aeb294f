package se.soltavex.sdk

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * A task that updates the ads free state when the ads free state or the TCF consents change.
 */
internal class AdsFreeSessionTask(private val omni: Omni) {
    suspend fun run() {
        /*
         * Combine the ads free state with whether the TCF consents are
         * default values into a single flow.
         */
        val adsFreeFlow = omni.session.adsFreeFlow
        val consentFlow = DefaultValuesFlow(omni.tcf.consents)
        // combine waits until both flows have emitted once, then re-emits on any change;
        // distinctUntilChanged drops repeats.
        val adsFree = adsFreeFlow
            .combine(consentFlow, AdsFreeCombiner())
            .distinctUntilChanged()

        // collectLatest cancels an unfinished update when a newer state arrives.
        adsFree.collectLatest(AdsFreeUpdater(omni))
    }
}
