/*
 * Decides whether a Braze message may show in this app: pairs come from the extras map if given,
 * else from decoded JSON, with bad JSON logged and treated as empty.
 */
package se.soltavex.features.braze

import kotlinx.serialization.json.Json

import se.soltavex.configuration.Configuration

import timber.log.Timber

class BrazeTargetValidator(
    private val brazeConfig: Configuration.BrazeConfig,
    brazeExtras: Map<String, String>? = null,
    brazeKeyValuePairsJson: String? = null
) {
    private val TAG = "se.soltavex.features.braze.BrazeTargetValidator"

    private var brazeKeyPairs: Map<String, String> = brazeExtras ?: brazeKeyValuePairsJson?.let {
        try {
            Json.decodeFromString<Map<String, String>>(it)
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "Error while parsing key-value pairs")
            null
        }
    } ?: emptyMap()

    fun canBeDisplayed(): Boolean {
        return if (brazeKeyPairs.contains(SHOW_ONLY_IN_KEY)) {
            // Any value other than the configured app name blocks display; with no such key the
            // message shows.
            brazeKeyPairs[SHOW_ONLY_IN_KEY] == brazeConfig.appName
        } else {
            true
        }
    }

    companion object {
        const val SHOW_ONLY_IN_KEY = "showOnlyIn"
    }

}
