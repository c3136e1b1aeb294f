/*
 * Forwards each false premium-subscription emission to a handler fetched once when invoke starts;
 * true emissions are dropped.
 */
package se.soltavex.sdk

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

internal class PremiumSubscriptionCollector(private val omni: Omni) {
    suspend operator fun invoke() {
        omni
            .session
            .premiumSubscriptionFlow
            .filter { it == false }
            .collectLatest(omni.premiumSubscriptionHandler())
    }
}
