/*
 * Writes one setting value into a preferences edit. A typed key is picked from T; the value is
 * stored directly when S is a primitive or String, or as JSON text when S is any other type and T
 * is String. Encoding and cast failures are logged and rethrown, so the enclosing edit sees the
 * exception.
 */
package se.soltavex.sdk.settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import io.github.aakira.napier.Napier
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

// T is the stored preference type, S the type of the value; other value types are stored as JSON strings.
@Suppress("UNCHECKED_CAST")
inline fun <reified T, reified S> MutablePreferences.setSettingsInternal(setting: Setting<*>, value: S) {
    val key = setting.key
    // An unsupported T throws here, outside runCatching, so that failure is not logged.
    val intValue = when (T::class) {
        Int::class -> intPreferencesKey(key)
        Long::class -> longPreferencesKey(key)
        Float::class -> floatPreferencesKey(key)
        Boolean::class -> booleanPreferencesKey(key)
        String::class -> stringPreferencesKey(key)
        else -> throw Exception("Not supported Preference value type: ${T::class}, setting key: $key")
    } as Preferences.Key<T>

    runCatching {
        when (S::class) {
            // Because T is reified, this cast is checked at runtime: with S as Int and T as Long,
            // the boxed Int fails the cast and goes through onFailure.
            String::class, Int::class, Long::class, Float::class, Boolean::class -> value as T
            else -> {
                Napier.d("Encoding value: $value to JSON", tag = "se.soltavex.sdk.settings.Settings")
                // Only String storage can hold JSON, so a custom S paired with T as Int throws.
                if (T::class == String::class) {
                    Json.encodeToString(
                        Json.serializersModule.serializer<S>(),
                        value
                    ) as T
                } else {
                    throw Exception("Not supported Preference value type: ${S::class}, setting key: ${setting.key}, the target type must be String.")
                }
            }
        }
    }.onSuccess {
        this[intValue] = it
    }.onFailure {
        Napier.e(
            "Error while encoding value: $value to preference ${setting.key}: ${it.message}",
            tag = "se.soltavex.sdk.settings.Settings"
        )
        throw it
    }
}
