/*
 * Adapts an upstream flow into ThemeMode values; each collect call collects upstream again,
 * through a new ThemeModeCollector.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import se.soltavex.features.darkmode.ThemeMode

internal class ThemeModeFlow<K>(
    private val upstream: Flow<K>,
) : Flow<ThemeMode> {
    override suspend fun collect(collector: FlowCollector<ThemeMode>) {
        upstream.collect(ThemeModeCollector<K>(collector))
    }
}
