/*
 * Lists the Braze calls and values the SDK needs: identity (device id, external user id, REST
 * key), switching the user, turning the SDK and content cards on and off, custom attributes and
 * data flushing.
 */
package se.soltavex.sdk.interfaces

/**
 * The app's Braze integration as the SDK drives it (profile verification, TCF consent).
 */
interface IBrazeManager {
    val restApiKey: String
    val isDisabled: Boolean
    val deviceId: String
    val externalUserId: String?

    fun changeUser(externalUserId: String)
    fun wipeData()
    fun enableSdk()
    fun enableContentCards()
    fun setCustomAttribute(key: String, value: String): Boolean
    fun disableSdk()
    fun disableContentCards()
    fun configure()
    fun requestImmediateDataFlush()
    fun onProfileSetup()
}
