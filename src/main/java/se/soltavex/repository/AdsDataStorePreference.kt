package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import se.soltavex.sdk.api.data.AdBanner

/**
 * Each object pairs a DataStore key with the default used when nothing is stored. T is bounded by
 * Any, so defaults are never null. Values are looked up by the key string, so renaming a key drops
 * previously saved values. String entries hold JSON text whose empty default is the encoding of an
 * empty list or map, so readers must decode them with the same type.
 */
sealed class AdsDataStorePreference<T : Any>(
    key: Preferences.Key<T>,
    value: T
) : OmniPreference<T>(key, value) {
    /* Forced Creative IDs */

    /** Forced creative id for the standard ad unit, defaults to 0. */
    data object ForceStandardCreativeId : AdsDataStorePreference<Int>(
        key = intPreferencesKey("ads_force_standard_creative"),
        value = 0
    )

    /** Forced creative id for the takeover ad unit, defaults to 0. */
    data object ForceTakeoverCreativeId : AdsDataStorePreference<Int>(
        key = intPreferencesKey("ads_force_takeover_creative"),
        value = 0
    )

    /** Forced creative id for the FSA ad unit, defaults to 0. */
    data object ForceFSACreativeId : AdsDataStorePreference<Int>(
        key = intPreferencesKey("ads_force_fsa_creative"),
        value = 0
    )

    /** Forced creative id for the FW ad unit, defaults to 0. */
    data object ForceFWCreativeId : AdsDataStorePreference<Int>(
        key = intPreferencesKey("ads_force_fw_creative"),
        value = 0
    )

    /* Ad frequency */

    /** Takeover ad frequency in hours, defaults to -1. */
    data object TakeoverAdFrequencyInHours : AdsDataStorePreference<Float>(
        key = floatPreferencesKey("ads_takeover_ad_frequency"),
        value = -1f
    )

    /** FSA frequency in hours, defaults to -1. */
    data object FSAFrequencyInHours : AdsDataStorePreference<Float>(
        key = floatPreferencesKey("ads_fsa_frequency"),
        value = -1f
    )

    /* Ads */

    /** JSON-encoded list of ad banners, empty by default. */
    data object Ads : AdsDataStorePreference<String>(
        key = stringPreferencesKey("ads_ads"),
        value = Json.encodeToString(emptyList<AdBanner>())
    )

    /* GLIMR */

    /** JSON-encoded map of GLIMR tags, empty by default. */
    data object GlimrTags : AdsDataStorePreference<String>(
        key = stringPreferencesKey("ads_glimr_tags"),
        value = Json.encodeToString(emptyMap<String, List<String>>())
    )
}
