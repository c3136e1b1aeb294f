/*
 * Exposes one setting as a flow of values: each collection subscribes to the Preferences flow and
 * routes every snapshot through a SettingValueCollector, which emits the converted value.
 */
package se.soltavex.sdk.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KClass
import kotlin.reflect.KType

@PublishedApi
internal class SettingValueFlow(private val flow: Flow<Preferences>, private val setting: Setting<*>, private val keyClass: KClass<*>, private val valueType: KType): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        this.flow.collect(
            SettingValueCollector(collector, this.setting, this.keyClass, this.valueType)
        )
    }
}
