/*
 * Turns each Preferences snapshot into one setting's value and forwards it downstream. keyClass
 * picks the stored key type, and the entry is read under the setting's key. The result is the
 * stored value if it already matches valueType, its JSON decoding if it is a String, or the
 * setting's default otherwise. An unsupported keyClass throws on every snapshot.
 */
package se.soltavex.sdk.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.serializer
import se.soltavex.sdk.api.httpclient.JSON
import kotlin.reflect.KClass
import kotlin.reflect.KType

@PublishedApi
internal class SettingValueCollector<T>(private val collector: FlowCollector<T>, private val setting: Setting<*>, private val keyClass: KClass<*>, private val valueType: KType): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {

        // keyClass sets only the storage type; e.g. String::class with valueType List<Int> reads
        // "[1,2]" and decodes it to a list.
        val key = when (keyClass) {
            Int::class -> intPreferencesKey(this.setting.key)
            Long::class -> longPreferencesKey(this.setting.key)
            Float::class -> floatPreferencesKey(this.setting.key)
            Boolean::class -> booleanPreferencesKey(this.setting.key)
            String::class -> stringPreferencesKey(this.setting.key)
            else ->  throw Exception("Not supported Preference value type: ${keyClass}, setting key: ${this.setting.key}")
        }

        // The cast lets one lookup serve all five key types; the entry is then checked as Any.
        @Suppress("UNCHECKED_CAST")
        var preference = value[key as Preferences.Key<Any>]

        // A missing entry yields the default, which skips the type check.
        if (preference == null) {
            preference = this.setting.defaultValue
        } else {
            //  A stored value that already has the requested type is passed through unchanged
            if (!(valueType.classifier as KClass<*>).isInstance(preference)) {
                // A non-String of the wrong type, e.g. an Int where valueType is Boolean, cannot
                // be converted, so the default is used.
                if (preference !is String) {
                    Napier.w(
                        tag = "se.soltavex.sdk.settings.Settings",
                        message = "Unexpected type for preference: ${this.setting.key}, value: $preference"
                    )
                    preference = this.setting.defaultValue
                } else {
                    //  Deserialize the value back or return a default in case of parse exception
                    preference = runCatching {
                        // The serializer is built from the full valueType, so generic arguments
                        // such as List<Int> are kept.
                        JSON.decodeFromString(JSON.serializersModule.serializer(valueType), preference)
                    }.onFailure { e ->
                        Napier.w(
                            tag = "se.soltavex.sdk.settings.Settings",
                            message = "Error while decoding value: $preference to preference ${this.setting.key}: ${e.message}"
                        )
                    }.getOrElse { this.setting.defaultValue }
                }
            }
        }

        // The cast to T is unchecked, so a mismatched default fails only where the consumer uses
        // it.
        @Suppress("UNCHECKED_CAST")
        return collector.emit(preference as T)
    }
}
