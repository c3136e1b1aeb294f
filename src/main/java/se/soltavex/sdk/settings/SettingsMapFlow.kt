/*
 * Adapts a flow of Preferences snapshots into a flow of one setting's values by routing each
 * collection through SettingsFlowCollector.
 */
package se.soltavex.sdk.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

inline fun <reified T, reified S> SettingsMapFlow(flow: Flow<Preferences>, setting: Setting<*>): Flow<Any?> =
    object : Flow<Any?> {
        // Each call to collect starts a fresh collection of the upstream flow.
        override suspend fun collect(collector: FlowCollector<Any?>) {
            flow.collect(
                SettingsFlowCollector<T, S>(
                    collector,
                    setting = setting
                )
            )
        }
    }
