/*
 * Picks the stock API key from the build config by the current environment: the production key in
 * PRODUCTION, the stage key in every other environment.
 */
package se.soltavex.features.stocks

import se.soltavex.BuildConfig
import se.soltavex.sdk.config.Environment
import se.soltavex.sdk.config.environment
import se.soltavex.sdk.interfaces.IStoxManager

/**
 * The stock stream's access for the SDK's stock client: the API key of the current environment,
 * which, like the base URL, is the production one only in PRODUCTION.
 */
object StoxManager : IStoxManager {
    override fun getApiKey(): String = when (environment) {
        Environment.PRODUCTION -> BuildConfig.STOX_API_KEY_PROD
        else -> BuildConfig.STOX_API_KEY_STAGE
    }
}
