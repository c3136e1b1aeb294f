/*
 * Adapts an upstream flow into ViewMode values; each collect call collects upstream again, through
 * a new SubscriptionViewModeCollector.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import se.soltavex.features.subscriptions.ViewMode

internal class SubscriptionViewModeFlow<K>(
    private val upstream: Flow<K>,
) : Flow<ViewMode> {
    override suspend fun collect(collector: FlowCollector<ViewMode>) {
        upstream.collect(SubscriptionViewModeCollector<K>(collector))
    }
}
