/*
 * Builds a flow of advertising identifiers that adds hashed PPID3 values to each vendor's ids.
 * When the environment id, the user id or the identifiers change, the hasher is called with the
 * latest values. A successful result is saved to prefs, so a failed call can fall back to the last
 * saved hashes.
 */
package com.oblera.pulse.tracker.advertising

import android.content.SharedPreferences

import com.oblera.pulse.tracker.advertising.vendoridentifiers.AdvertisingIdentifiers
import com.oblera.pulse.tracker.hasher.PulseHasher
import com.oblera.pulse.tracker.hasher.Ppid3Values

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Adds the hashed PPID3 values to the advertising identifiers. The last hashes are kept in prefs
 * and used while the hasher can't be reached.
 */
internal class PulseAdvertisingIdentifiersFlowProvider(
    private val hasher: PulseHasher,
    private val clientId: String,
    private val trackerType: String,
    private val trackerVersion: String,
    private val environmentIdFlow: Flow<String?>,
    private val userIdFlow: Flow<String?>,
    private val advertisingIdentifiersFlow: Flow<AdvertisingIdentifiers?>,
    private val prefs: SharedPreferences,
) {
    fun getHashedAdvertisingIdentifiersFlow(): Flow<AdvertisingIdentifiers> =
        combine(environmentIdFlow, userIdFlow, advertisingIdentifiersFlow) { environmentId, userId, identifiers ->
            val ppid3 = hashOrCached(userId, environmentId)
            AdvertisingIdentifiers(
                identifiers?.xandr?.adId,
                PpIdValues(
                    identifiers?.xandr?.let { PpIdValues.VendorPpIds(it.ppId1, it.ppId2) },
                    identifiers?.adform?.let { PpIdValues.VendorPpIds(it.ppId1, it.ppId2) },
                    identifiers?.delta?.let { PpIdValues.VendorPpIds(it.ppId1, it.ppId2) },
                ),
                ppid3.ppId3EnvId,
                ppid3.ppId3UserId,
            )
        }

    private suspend fun hashOrCached(userId: String?, environmentId: String?): Ppid3Values =
        try {
            hasher.hash(clientId, trackerType, trackerVersion, userId, environmentId).also {
                // apply() writes in the background, so the saved hashes may reach storage after
                // this call returns.
                prefs.edit()
                    .putString(KEY_PPID3_ENV, it.ppId3EnvId)
                    .putString(KEY_PPID3_USER, it.ppId3UserId)
                    .apply()
            }
        } catch (e: Exception) {
            // Any exception lands here, including a network failure; before the first success both
            // values are null.
            Ppid3Values(prefs.getString(KEY_PPID3_ENV, null), prefs.getString(KEY_PPID3_USER, null))
        }

    private companion object {
        const val KEY_PPID3_ENV = "ppid3_env"
        const val KEY_PPID3_USER = "ppid3_user"
    }
}
