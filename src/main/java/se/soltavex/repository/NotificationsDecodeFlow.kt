/*
 * Exposes stored notification settings as a Flow of ArticleNotifications by decoding each upstream
 * string with NotificationsDecodeCollector.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.features.messaging.Notifications

class NotificationsDecodeFlow(
    private val flow: Flow<String>,
    private val type: OmniPreference<*>,
    private val defaultJson: String
) : Flow<Notifications.ArticleNotifications> {

    /**
     * Each collect call subscribes to the upstream flow with a fresh decoding collector.
     */
    override suspend fun collect(collector: FlowCollector<Notifications.ArticleNotifications>) =
        flow.collect(NotificationsDecodeCollector<Notifications.ArticleNotifications>(collector, type, defaultJson))
}
