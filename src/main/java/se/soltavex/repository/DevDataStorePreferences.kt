package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import se.soltavex.App
import se.soltavex.configuration.AppEnv

/**
 * Developer preferences for debugging and testing
 */
sealed class DevDataStorePreferences<T : Any>(key: Preferences.Key<T>, value: T) : OmniPreference<T>(key, value) {
    /** Whether logging is enabled in the app */
    data object LogsEnabled : DevDataStorePreferences<Boolean>(
        booleanPreferencesKey("dev_logs_enabled"),
        !App.isProductionVersion(),
    )

    /** Whether WebView debugging is enabled */
    data object WebViewDebugEnabled : DevDataStorePreferences<Boolean>(
        booleanPreferencesKey("dev_webview_debug_enabled"),
        !App.isProductionVersion(),
    )

    /** Whether the in-app message blocker is enabled */
    data object IamBlockerEnabled : DevDataStorePreferences<Boolean>(
        booleanPreferencesKey("dev_iam_blocker_enabled"),
        true,
    )

    /** Session timeout */
    data object SessionTimeout : DevDataStorePreferences<Float>(
        floatPreferencesKey("dev_session_timeout"),
        10F,
    )

    /** OMNI content API URL override (defaults to the production URL) */
    data object OmniApi : DevDataStorePreferences<String>(
        stringPreferencesKey("dev_omni_api"),
        App.configuration.contentApi[AppEnv.PRODUCTION] ?: "",
    )

    /** OMNI Settings API URL override (defaults to the production URL) */
    data object OmniSettingsApi : DevDataStorePreferences<String>(
        stringPreferencesKey("dev_omni_settings_api"),
        App.configuration.settingsApi[AppEnv.PRODUCTION] ?: "",
    )

    /** OMNI Image Service API URL override (defaults to the production URL) */
    data object OmniGfxApi : DevDataStorePreferences<String>(
        stringPreferencesKey("dev_omni_gfx_api"),
        App.configuration.imageServiceApi[AppEnv.PRODUCTION] ?: "",
    )

    /** Whether the targeted campaign test is forced */
    data object ForceTargetedCampaignTest : DevDataStorePreferences<Boolean>(
        booleanPreferencesKey("dev_force_targeted_campaign_test"),
        false,
    )

    /** Whether a test Braze message is forced */
    data object ForceTestBrazeMessage : DevDataStorePreferences<Boolean>(
        booleanPreferencesKey("dev_force_test_braze_message"),
        false,
    )

    /** Whether Pulse logs are enabled in the app */
    data object PulseLogsEnabled : DevDataStorePreferences<Boolean>(
        booleanPreferencesKey("dev_pulse_logs_enabled"),
        !App.isProductionVersion(),
    )

    /** Whether Pulse debugging is enabled */
    data object PulseDebugEnabled : DevDataStorePreferences<Boolean>(
        booleanPreferencesKey("dev_pulse_debug_enabled"),
        false,
    )

    /** Whether Pulse unicorn is enabled */
    data object PulseUnicornEnabled : DevDataStorePreferences<Boolean>(
        booleanPreferencesKey("dev_pulse_unicorn_enabled"),
        false,
    )
}
