/*
 * Resolves the stock stream server address and leaves the API key to implementers.
 */
package se.soltavex.sdk.interfaces

import se.soltavex.sdk.config.Environment
import se.soltavex.sdk.config.environment

private const val BASE_URL_PRO = "https://api.stox.omniekonomi.se"

private const val BASE_URL_PRE = "https://pre-api.stox.omniekonomi.se"

interface IStoxManager {
    fun getBaseUrl(): String {
        // A set JVM property wins over the environment. Otherwise PRODUCTION maps to the pro host
        // and every other environment maps to the pre host.
        System.getProperty(BASE_URL_PROPERTY)?.let { return it }
        return when(environment) {
            Environment.PRODUCTION -> BASE_URL_PRO
            else -> BASE_URL_PRE
        }
    }

    fun getApiKey(): String

    companion object {
        /** A JVM property that points the stock stream at another server (this machine's). */
        const val BASE_URL_PROPERTY = "stox.base.url"
    }
}
