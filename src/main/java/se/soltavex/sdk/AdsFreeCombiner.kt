/*
 * Combines two flags into whether ads are shown: (false, false) gives true, and any true input
 * gives false.
 */
package se.soltavex.sdk

/**
 * Ads are shown only when the user is not ads free and has answered the consents.
 */
internal class AdsFreeCombiner : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(adsFree: Boolean, defaultValues: Boolean): Boolean = !adsFree && !defaultValues
}
