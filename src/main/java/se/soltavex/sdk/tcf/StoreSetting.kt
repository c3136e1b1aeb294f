/*
 * Writes a consents value into DataStore preferences under the setting's key. The key type comes
 * from a when on String::class, so it always resolves to a string key. The value branch on
 * TCF.Consents::class always falls through to the JSON path. The encoded string is set only when
 * encoding succeeds; otherwise the error is logged and rethrown.
 */
package se.soltavex.sdk.tcf

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import io.github.aakira.napier.Napier
import kotlinx.serialization.json.Json
import se.soltavex.sdk.settings.Setting

/**
 * Store a settings object to the DataStore preferences, encoded as JSON
 */
@Suppress("UNCHECKED_CAST")
internal fun MutablePreferences.storeSetting(
    setting: Setting<*>,
    value: Any?
) {
    // The unchecked cast to Key<Any> lets the single set call accept whichever key type the when
    // yields.
    val preferenceKey: Preferences.Key<Any> = when (String::class) {
        Int::class -> intPreferencesKey(setting.key)
        Long::class -> longPreferencesKey(setting.key)
        Float::class -> floatPreferencesKey(setting.key)
        Boolean::class -> booleanPreferencesKey(setting.key)
        String::class -> stringPreferencesKey(setting.key)
        else -> throw Exception("Not supported Preference value type: ${String::class}, setting key: ${setting.key}")
    }.let { it as Preferences.Key<Any> }
    Result.runCatching {
        when (TCF.Consents::class) {
            String::class, Int::class, Long::class, Float::class, Boolean::class -> value as String
            else -> {
                Napier.d("Encoding value: $value to JSON", tag = "se.soltavex.sdk.settings.Settings")
                when (String::class) {
                    // A value that is not a TCF.Consents fails this cast with ClassCastException,
                    // which runCatching captures.
                    String::class -> Json.encodeToString(
                        TCF.Consents.serializer(),
                        value as TCF.Consents,
                    )
                    else -> throw Exception("Not supported Preference value type: ${TCF.Consents::class}, setting key: $value, the target type must be String.")
                }
            }
        }
    }.onFailure {
        Napier.e("Error while encoding value: $value to preference ${setting.key}: ${it.message}", tag = "se.soltavex.sdk.settings.Settings")
        // Because the error is rethrown, onSuccess never runs after a failure, so nothing is
        // written for this key and the exception propagates to the caller.
        throw it
    }.onSuccess { encoded ->
        set(preferenceKey, encoded)
    }
}
