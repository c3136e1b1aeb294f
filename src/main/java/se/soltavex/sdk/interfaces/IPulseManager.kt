/*
 * Declares the Pulse tracking hooks. They cover enabling tracking, formatting and looking up user
 * and environment ids, setting the user identifier and forwarding TCF consents.
 */
package se.soltavex.sdk.interfaces

import io.github.aakira.napier.Napier
import se.soltavex.sdk.tcf.TCF

interface IPulseManager {
    companion object {
        /**
         * Fallback for when no Pulse manager is supplied: every method only logs at debug level,
         * the two format methods return an empty string and getEnvironmentId returns null.
         */
        val empty = object : IPulseManager {
            override fun enableTracking() {
                Napier.d("enableTracking: Pulse Manager not provided")
            }

            override fun formatUserId(loginSystem: String, userId: String): String {
                Napier.d("formatUserId: Pulse Manager not provided")
                return ""
            }

            override fun formatEnvironmentId(organization: String, envId: String): String {
                Napier.d("formatEnvironmentId: Pulse Manager not provided")
                return ""
            }

            override suspend fun getEnvironmentId(): String? {
                Napier.d("getEnvironmentId: Pulse Manager not provided, returning null")
                return null
            }

            override fun setUserIdentifier(identifier: String?) {
                Napier.d("setUserIdentifier: Pulse Manager not provided")
            }

            override fun setTCFConsents(consents: TCF.Consents, cache: Boolean) {
                Napier.d("setTCFConsents: Pulse Manager not provided")
            }
        }
    }

    suspend fun getEnvironmentId(): String?

    fun enableTracking()
    fun formatUserId(loginSystem: String, userId: String): String
    fun formatEnvironmentId(organization: String, envId: String): String
    fun setUserIdentifier(identifier: String?)
    /**
     * cache defaults to true, and that default applies to any call made through this interface
     * type, including calls on the empty fallback.
     */
    fun setTCFConsents(consents: TCF.Consents, cache: Boolean = true)
}
