/*
 * Defines DataStore entries that hold consent data and the GDPR purpose mapping, each as JSON
 * text. Each default is an encoded empty object of the matching TCF type.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import se.soltavex.sdk.tcf.TCF

sealed class TCFDataStorePreference<T : Any>(key: Preferences.Key<T>, default: T) : OmniPreference<T>(key, default) {

    /**
     * An encoded empty Consents object is the default, so decoding works before any consent is
     * stored.
     */
    data object Consents : TCFDataStorePreference<String>(
        key = stringPreferencesKey("tcf_consents"),
        default = Json.Default.encodeToString(TCF.Consents())
    )

    data object GdprPurposeMapping : TCFDataStorePreference<String>(
        key = stringPreferencesKey("tcf_gdpr_purpose_mapping"),
        default = Json.Default.encodeToString(TCF.PurposeMapping())
    )
}
