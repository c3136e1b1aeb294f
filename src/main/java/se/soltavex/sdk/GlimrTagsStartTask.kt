package se.soltavex.sdk

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * A task that updates Glimr tags when the session start timestamp, ads free state,
 * or TCF consents change.
 */
internal class GlimrTagsStartTask(private val omni: Omni) {
    suspend fun run() {
        /*
         * Take flows and combine them into a single combined flow.
         */
        val consentState = GlimrGrantedFlow(omni.tcf.consents)
            .distinctUntilChanged()
        // Timestamp changes make combine re-emit an unchanged result, and the outer
        // distinctUntilChanged drops those repeats.
        val glimrTagUpdatCriteria = combine(
            consentState, omni.sessionStartTimestampInSecondsFlow,
            omni.session.adsFreeFlow, ConsentAdsFreeCombiner()
        ).distinctUntilChanged()

        // A newer result cancels a tag update that is still running.
        glimrTagUpdatCriteria.collectLatest(GlimrTagsUpdater(omni))
    }
}
