/*
 * Flow that maps each upstream string to a signed-out URL; nothing runs until collect is called,
 * which then collects the wrapped flow through a NotLoggedInUrlCollector.
 */
package se.soltavex.features.newsfeed.widgets

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import se.soltavex.configuration.Configuration

class NotLoggedInUrlFlow(
    private val flow: Flow<String>,
    private val adsSettingsConfig: Configuration.AdsSettingsConfig
    ) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(NotLoggedInUrlCollector(collector, adsSettingsConfig))
    }
}
