/*
 * Writes one setting's value into the preferences DataStore as a string. The saver is built with
 * the setting and its value, and invoking it opens a single edit transaction that derives the key
 * from setting.key, encodes the value and stores it. The value is cast to a list of Permission and
 * serialized to JSON, so the caller must pass that type. A failed cast or encoding is logged and
 * rethrown, which abandons the edit. A debug log with a shortened value follows once the edit
 * returns.
 */
package se.soltavex.sdk.tcf

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit

import io.github.aakira.napier.Napier

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.dataStore
import se.soltavex.sdk.util.abbreviateString

private class PrivacySettingSaver(private val setting: Setting<*>, private val value: Any) {

    suspend operator fun invoke(scope: CoroutineScope) {
        dataStore.edit { preferences ->
            val keyName = setting.key
            @Suppress("UNCHECKED_CAST")
            val key = when (String::class) {
                Int::class -> intPreferencesKey(keyName)
                Long::class -> longPreferencesKey(keyName)
                Float::class -> floatPreferencesKey(keyName)
                Boolean::class -> booleanPreferencesKey(keyName)
                String::class -> stringPreferencesKey(keyName)
                else -> throw Exception("Not supported Preference value type: ${String::class}, setting key: $keyName")
            } as Preferences.Key<String>
            val encodedValue = runCatching {
                // List::class matches none of the primitive branches, so the else branch runs and
                // the value is JSON-encoded as a list of Permission.
                @Suppress("UNCHECKED_CAST") when (List::class) {
                    String::class,
                    Int::class,
                    Long::class,
                    Float::class,
                    Boolean::class, -> value as String

                    // Other types are stored as JSON strings
                    else -> {
                        Napier.d("Encoding value: $value to JSON", tag = "se.soltavex.sdk.settings.Settings")
                        if (String::class != String::class) {
                            throw Exception("Not supported Preference value type: ${List::class}, setting key: $value, the target type must be String.")
                        }
                        Json.encodeToString(serializer = ListSerializer(Permission.serializer()), value = value as List<Permission>)
                    }
                }
            }.getOrElse {
                Napier.e("Error while encoding value: $value to preference ${setting.key}: ${it.message}", tag = "se.soltavex.sdk.settings.Settings")
                // Rethrowing lets the exception leave the edit block, so nothing is written for
                // this key and the earlier stored value stays.
                throw it
            }
            preferences[key] = encodedValue
        }
        // Reached only after the edit transaction has completed without an exception.
        Napier.d("${setting.key}: stored: ${value.toString().abbreviateString(50, "...")}", tag = "se.soltavex.sdk.settings.Settings")
    }
}
