/*
 * Keeps SDK settings in one shared preferences DataStore, where each call names T, the type
 * actually stored, and S, the setting's own type. createDataStoreWithDefaults must run before any
 * other function here, because every read and write goes through the lateinit dataStore. Reads
 * turn the stored value back into S or fall back to the setting's default, while writes encode S
 * as T and store it by suspending, blocking or launching in the SDK IO scope. Types other than
 * String, Int, Long, Float and Boolean travel as JSON strings, so T must be String for them.
 */
package se.soltavex.sdk.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okio.Path.Companion.toPath
import se.soltavex.sdk.Omni
import se.soltavex.sdk.util.abbreviateString
import se.soltavex.sdk.util.runBlockingFirst

@PublishedApi
internal const val TAG = "se.soltavex.sdk.settings.Settings"

lateinit var dataStore: DataStore<Preferences>

fun createDataStoreWithDefaults(
    coroutineScope: CoroutineScope,
    path: () -> String
) {
    // A second call keeps the first store, and its scope and path lambda are ignored.
    if (::dataStore.isInitialized)
        Napier.d("DataStore already initialised", tag = TAG)
    else
        dataStore = PreferenceDataStoreFactory.createWithPath(scope = coroutineScope, produceFile = { path().toPath() })
            .also { Napier.d("DataStore initialised", tag = TAG) }
}

inline fun <reified T, reified S> getSettingsFlow(setting: Setting<S>): Flow<S> =
    dataStore.data
        .map { preferences ->
            val preferenceValue = preferences[setting.key.toPreferencesKey<T>()]
            // Example: a Setting<List<String>> read with T = String finds a JSON string and
            // decodes it into a list, while a Setting<String> gets the stored string as is.
            when {
                preferenceValue == null -> setting.defaultValue
                preferenceValue is String && S::class != String::class -> Json.decodeFromString<S>(preferenceValue)
                else -> preferenceValue as S
            }
        }
        .distinctUntilChanged()
        .catch { ex ->
            Napier.w("Exception mapping the preference ${setting.key}: $ex", tag = TAG)
            // Any failure from the key lookup or the JSON decoding, such as malformed JSON, emits
            // the default once, and the flow then completes.
            emit(setting.defaultValue)
        }

inline fun <reified T, reified S> getSettingsBlocking(setting: Setting<S>): S =
    runBlockingFirst { getSettingsFlow<T, S>(setting) }

inline fun <reified T, reified S> setSettingsBlocking(setting: Setting<S>, value: S) {
    // Blocks the calling thread until the DataStore edit has finished.
    runBlocking {
        setSettingsInternal<T, S>(setting, value)
    }
}

@PublishedApi
internal suspend inline fun <reified T, reified S> setSettingsInternal(setting: Setting<S>, value: S) {
    // Encoding runs inside the edit transaction, so a rethrown encoding error aborts the edit and
    // leaves the stored preferences unchanged.
    dataStore.edit { preferences ->
        val preference: Preferences.Key<T> = setting.key.toPreferencesKey()
        val encodedValue = runCatching<T> { encodeToPreferenceValue<T, S>(value) }
            .onFailure { e ->
                Napier.e("Error while encoding value: $value to preference ${setting.key}: ${e.message}", tag = TAG)
                throw e
            }.getOrThrow()
        preferences[preference] = encodedValue
    }
    Napier.d("${setting.key}: stored: ${value.toString().abbreviateString(50, "...")}", tag = TAG)
}

// Primitive values are stored as they are, anything else is stored as a JSON string.
@PublishedApi
internal inline fun <reified T, reified S> encodeToPreferenceValue(value: S): T =
    when (S::class) {
        // Primitives are returned unchanged, so T must be the same type as S; for example, S = Int
        // with T = String makes this cast throw.
        String::class, Int::class, Long::class, Float::class, Boolean::class -> value as T
        else -> {
            Napier.d("Encoding value: $value to JSON", tag = TAG)
            if (T::class.java != String::class.java)
                throw Exception("Not supported Preference value type: ${S::class}, setting key: $value, the target type must be String.")
            Json.encodeToString<S>(value) as T
        }
    }

@PublishedApi
internal inline fun <reified T> String.toPreferencesKey(): Preferences.Key<T> =
    when (T::class) {
        // Only these five types have keys. Any other T throws here: getSettingsFlow's catch turns
        // that into the default value, while setSettingsInternal passes it on to its caller.
        String::class -> stringPreferencesKey(this) as Preferences.Key<T>
        Int::class -> intPreferencesKey(this) as Preferences.Key<T>
        Long::class -> longPreferencesKey(this) as Preferences.Key<T>
        Float::class -> floatPreferencesKey(this) as Preferences.Key<T>
        Boolean::class -> booleanPreferencesKey(this) as Preferences.Key<T>
        else ->
            throw Exception("Not supported Preference value type: ${T::class}, setting key: $this")
    }

/**
 * The SDK's IO scope, for the inline functions above.
 */
@PublishedApi
internal val settingsScope: CoroutineScope
    get() = Omni.config.ioScope

/**
 * Returns at once while the write runs later in the SDK IO scope, so a read made right after may
 * still see the old value, and failures end the returned Job instead of reaching the caller.
 */
inline fun <reified T, reified S> launchSetSettings(setting: Setting<S>, value: S): Job = settingsScope.launch {
    setSettingsInternal<T, S>(setting, value)
}
