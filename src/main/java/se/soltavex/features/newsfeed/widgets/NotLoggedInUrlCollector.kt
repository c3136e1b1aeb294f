/*
 * Wraps a downstream collector so that each emitted string is turned into the signed-out URL by
 * AdsSettingsConfig.notLoggedInUrl before being passed on.
 */
package se.soltavex.features.newsfeed.widgets

import kotlinx.coroutines.flow.FlowCollector

import se.soltavex.configuration.Configuration

class NotLoggedInUrlCollector(
    private val collector: FlowCollector<String>,
    private val adsSettingsConfig: Configuration.AdsSettingsConfig
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val notLoggedInUrl = adsSettingsConfig.notLoggedInUrl(value)
        collector.emit(notLoggedInUrl)
    }
}
