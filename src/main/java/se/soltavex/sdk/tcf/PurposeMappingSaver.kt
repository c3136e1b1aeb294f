/*
 * Persists a TCF purpose mapping under the GdprPurposeMapping setting in the preferences
 * DataStore. Invoking the saver starts a coroutine on Omni.config.ioScope and returns without
 * waiting, so the write and its logs happen later and callers cannot rely on the value being
 * stored when invoke returns. Inside, a single edit transaction builds a string key from the
 * setting's key, serializes the mapping to JSON with its generated serializer, and stores it.
 * Encoding errors are logged and rethrown.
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

import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import se.soltavex.sdk.Omni
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.dataStore
import se.soltavex.sdk.util.abbreviateString

private class PurposeMappingSaver {
    suspend operator fun invoke(mapping: TCF.PurposeMapping) {
        val setting = Setting.GdprPurposeMapping
        // The launched job is not awaited, so this suspend function completes as soon as the
        // coroutine is started.
        Omni.config.ioScope.launch {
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
                val value = runCatching {
                    // PurposeMapping::class matches none of the primitive classes, so the mapping
                    // is always taken through the JSON else branch.
                    @Suppress("UNCHECKED_CAST") when (TCF.PurposeMapping::class) {
                        String::class,
                        Int::class,
                        Long::class,
                        Float::class,
                        Boolean::class, -> mapping as String

                        // Other types are stored as JSON strings
                        else -> {
                            Napier.d("Encoding value: $mapping to JSON", tag = "se.soltavex.sdk.settings.Settings")
                            if (String::class != String::class) {
                                throw Exception("Not supported Preference value type: ${TCF.PurposeMapping::class}, setting key: $mapping, the target type must be String.")
                            }
                            Json.encodeToString(TCF.PurposeMapping.serializer(), value = mapping)
                        }
                    }
                }.getOrElse {
                    Napier.e("Error while encoding value: $mapping to preference ${setting.key}: ${it.message}", tag = "se.soltavex.sdk.settings.Settings")
                    // The rethrow aborts the edit, leaving any previously stored mapping
                    // unchanged.
                    throw it
                }
                preferences[key] = value
            }
            // Logged inside the launched coroutine, only after the edit has returned successfully.
            Napier.d("${setting.key}: stored: ${mapping.toString().abbreviateString(50, "...")}", tag = "se.soltavex.sdk.settings.Settings")
        }
    }
}
