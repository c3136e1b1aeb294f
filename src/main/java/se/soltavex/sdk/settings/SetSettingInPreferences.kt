package se.soltavex.sdk.settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import io.github.aakira.napier.Napier
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Sets the value of the [Setting] in the [preferences].
 * The type of the [Preferences.Key] is derived from [T], the stored type.
 * Values of non-primitive types [S] are encoded as JSON and stored with a [Preferences.Key] of type [String].
 */
public suspend inline fun <reified T : Any, reified S : Any> setSettingInPreferences(
    preferences: MutablePreferences,
    setting: Setting<S>,
    value: S
) {
    val name = setting.key
    // The key type follows the stored type T, not the setting type S. An unsupported T throws
    // here, before encoding and outside the logging below.
    val key: Preferences.Key<T> = (if (T::class == Int::class) {
        intPreferencesKey(name)
    } else if (T::class == Long::class) {
        longPreferencesKey(name)
    } else if (T::class == Float::class) {
        floatPreferencesKey(name)
    } else if (T::class == Boolean::class) {
        booleanPreferencesKey(name)
    } else if (T::class == String::class) {
        stringPreferencesKey(name)
    } else {
        throw Exception("Not supported Preference value type: ${T::class}, setting key: $name")
    }) as Preferences.Key<T>

    // Failures are caught so they can be logged with the setting key before being rethrown.
    val encodedValueResult: Result<T> = runCatching {
        // String and primitive values are stored as they are,
        // any other value type is stored as a JSON string
        if (S::class != String::class &&
            S::class != Int::class &&
            S::class != Long::class &&
            S::class != Float::class &&
            S::class != Boolean::class
        ) {
            Napier.d("Encoding value: $value to JSON", tag = "se.soltavex.sdk.settings.Settings")
            // A non-primitive S, for example UserData, is only accepted with T = String and is
            // stored as JSON text.
            if (T::class == String::class) {
                Json.encodeToString(value) as T
            } else {
                throw Exception(
                    "Not supported Preference value type: ${S::class}, " +
                        "setting key: $value, the target type must be String."
                )
            }
        } else {
            // The cast to reified T is checked, so S = Int with T = Long fails here.
            value as T
        }
    }

    val error = encodedValueResult.exceptionOrNull()
    if (error != null) {
        Napier.e(
            "Error while encoding value: $value to preference ${setting.key}: ${error.message}",
            tag = "se.soltavex.sdk.settings.Settings"
        )
        // Rethrown before the assignment, so preferences stay unchanged on any failure.
        throw error
    }

    val encodedValue = encodedValueResult.getOrThrow()
    preferences[key] = encodedValue
}
