/*
 * Glimr tag fetching that the app provides, plus the checks the SDK makes before fetching:
 * isSupported asks the configured app name, isGranted the current TCF consents.
 */
package se.soltavex.sdk.interfaces

import io.github.aakira.napier.Napier
import se.soltavex.sdk.Omni
import se.soltavex.sdk.config.supportsGlimr

interface IGlimrManager {
    /**
     * Fetches the device's Glimr tags and hands them to onTags.
     */
    fun updateGlimrTags(onTags: (GlimrKeywords) -> Unit)

    companion object {
        // Both checks read Omni on every access, so they follow the current config and consents
        // rather than a cached value.
        val isSupported: Boolean
            get() = Omni.config.appName.supportsGlimr()

        val isGranted: Boolean
            get() = Omni.instance.tcf.consents.value.isGlimrGranted

        /**
         * No-op implementation: no tags are ever fetched.
         */
        val empty = object : IGlimrManager {
            override fun updateGlimrTags(onTags: (GlimrKeywords) -> Unit) {
                Napier.i("updateGlimrTags: Glimr manager not set")
            }
        }
    }
}
