/*
 * Maps each number from an upstream flow to a ThemeMode by its int value and forwards it
 * downstream.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector

import se.soltavex.features.darkmode.ThemeMode

internal class ThemeModeCollector<K>(
    private val collector: FlowCollector<ThemeMode>,
) : FlowCollector<K> {
    override suspend fun emit(value: K) {
        val intMode = (value as Number).toInt()
        // toInt truncates, so 1.9 matches value 1; an unmatched int falls back to SYSTEM.
        val mode = ThemeMode.entries.find { it.value == intMode } ?: ThemeMode.SYSTEM
        collector.emit(mode)
    }
}
