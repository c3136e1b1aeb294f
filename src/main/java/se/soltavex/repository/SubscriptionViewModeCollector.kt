/*
 * Maps each number from an upstream flow to a ViewMode by its int value and forwards it to the
 * wrapped collector.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector

import se.soltavex.features.subscriptions.ViewMode

internal class SubscriptionViewModeCollector<K>(
    private val collector: FlowCollector<ViewMode>,
) : FlowCollector<K> {
    override suspend fun emit(value: K) {
        val intMode = (value as Number).toInt()
        // Ints with no matching entry, such as 99, fall back to CAROUSEL; a value that is not a
        // Number fails the cast above.
        val mode = ViewMode.entries.find { it.value == intMode } ?: ViewMode.CAROUSEL
        collector.emit(mode)
    }
}
