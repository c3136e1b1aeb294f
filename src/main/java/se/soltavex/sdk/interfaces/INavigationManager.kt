/*
 * Declares the navigation calls the SDK needs from its host: opening a takeover ad banner and
 * resetting back to the home destination.
 */
package se.soltavex.sdk.interfaces

import io.github.aakira.napier.Napier
import se.soltavex.sdk.api.data.AdBanner

interface INavigationManager {

    /**
     * Navigate to a ad banner
     */
    suspend fun navigateToTakeoverAd(banner: AdBanner): Boolean

    /**
     * Navigate back to the home destination to reset navigation
     */
    fun navigateBackToHome(): Boolean

    companion object {
        const val TAG = "INavigation"
        /**
         * Fallback for when no navigator is set: both calls only log under TAG and report false,
         * the same result as a navigation that did not happen.
         */
        val empty = object : INavigationManager {
            override suspend fun navigateToTakeoverAd(banner: AdBanner): Boolean {
                Napier.i("showTakeover: Navigation not set", tag = TAG)
                return false
            }

            override fun navigateBackToHome(): Boolean {
                Napier.i("popToOriginDestination: Navigation not set", tag = TAG)
                return false
            }
        }
    }
}
