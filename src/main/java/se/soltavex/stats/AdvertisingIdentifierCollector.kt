/*
 * Collects the advertising-identifier LiveData as a flow and, for each value, updates the
 * logged-in ad keyword and then the AppNexus SDK user IDs. Collection runs until the calling
 * coroutine is cancelled.
 */
package se.soltavex.stats

import androidx.lifecycle.asFlow
import com.appnexus.opensdk.ANUserId
import com.appnexus.opensdk.SDKSettings
import kotlinx.coroutines.flow.collectLatest
import se.soltavex.ads.AppnexusKeywordContainer
import timber.log.Timber

internal suspend fun collectAdvertisingIdentifiers(pulse: PulseManager) {
    pulse.environment.advertisingIdentifiersLiveData.asFlow().collectLatest {
        val xandrIdentifiers = it?.xandr
        // This runs before the null check, so it also receives nulls when no identifiers exist.
        AppnexusKeywordContainer.setKeywordForLoggedInStatus(xandrIdentifiers?.ppId1, xandrIdentifiers?.ppId2)

        if (xandrIdentifiers == null) {
            return@collectLatest
        }

        Timber.tag("se.soltavex.stats.Pulse").d("Pulse - XandrAdIndentifiers: PPID1: ${xandrIdentifiers.ppId1} PPID2: ${xandrIdentifiers.ppId2}")

        val ppId1 = xandrIdentifiers.ppId1
        val ppId2 = xandrIdentifiers.ppId2
        // With a ppId1, both user and environment hashes are sent; otherwise only the environment
        // hash is sent, even if ppId2 is null.
        if (ppId1 != null) {
            SDKSettings.setUserIds(
                listOf(
                    ANUserId("SCHSE-UserHash", ppId1),
                    ANUserId("SCHSE-EnvHash", ppId2)
                )
            )
        } else {
            SDKSettings.setUserIds(listOf(ANUserId("SCHSE-EnvHash", ppId2)))
        }
    }
}
