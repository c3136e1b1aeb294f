/*
 * Turns each Preferences snapshot into the current value of one setting and passes it to a
 * downstream collector. The typed key is rebuilt from T on every emission. A missing entry yields
 * the setting's default, a value already of type S passes through, and a String is decoded as JSON
 * into S. Decode failures and unexpected stored types are logged as warnings and fall back to the
 * default instead of failing the flow.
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

// T is the stored preference type, S the type exposed by the setting.
inline fun <reified T, reified S> SettingsFlowCollector(
    collector: FlowCollector<Any?>,
    setting: Setting<*>
): FlowCollector<Preferences> = object : FlowCollector<Preferences> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Preferences) {
        val key = setting.key
        val prefKey = when (T::class) {
            Int::class -> intPreferencesKey(key)
            Long::class -> longPreferencesKey(key)
            Float::class -> floatPreferencesKey(key)
            Boolean::class -> booleanPreferencesKey(key)
            String::class -> stringPreferencesKey(key)
            else -> throw Exception("Not supported Preference value type: ${T::class}, setting key: $key")
        } as Preferences.Key<T>

        val stored = value[prefKey]
        val result = if (stored == null) {
            setting.defaultValue
        } else {
            // Branch order matters: when S is String, a stored String matches the first branch and
            // is never JSON-decoded.
            when (stored) {
                is S -> stored
                is String -> {
                    val stringValue = stored
                    // For example, with S as a serializable class, a stored JSON object string is
                    // decoded into that class, while malformed text yields the default.
                    runCatching {
                        JSON.decodeFromString(
                            JSON.serializersModule.serializer<S>(), stringValue
                        )
                    }.onFailure {
                        Napier.w(
                            "Error while decoding value: $stringValue to preference ${setting.key}: ${it.message}",
                            tag = "se.soltavex.sdk.settings.Settings"
                        )
                    }.getOrDefault(setting.defaultValue)
                }
                else -> {
                    Napier.w(
                        "Unexpected type for preference: ${setting.key}, value: $stored",
                        tag = "se.soltavex.sdk.settings.Settings"
                    )
                    setting.defaultValue
                }
            }
        }
        // Every upstream snapshot produces a downstream emission, even when the value has not
        // changed.
        collector.emit(result)
    }
}
