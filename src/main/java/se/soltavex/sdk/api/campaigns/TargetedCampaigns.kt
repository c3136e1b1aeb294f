/*
 * Holds the session's targeted campaign in a state flow that sync fills from the content backend's
 * campaign list, fetched without a user token. Readers observe targetedCampaignFlow, which stays
 * null until the first successful sync.
 */
package se.soltavex.sdk.api.campaigns

import io.github.aakira.napier.Napier
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.path
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.soltavex.sdk.api.data.TargetedCampaign
import se.soltavex.sdk.api.httpclient.noAuthHttpClient
import se.soltavex.sdk.config.contentApi

/**
 * The campaign to show this session: the first fetched one whose segment fits the user.
 */
class TargetedCampaigns {

    /**
     * Null means no campaign: either no sync has succeeded yet or no fetched campaign has a valid
     * segment.
     */
    private val targetedCampaignState = MutableStateFlow<TargetedCampaignState?>(null)

    val targetedCampaignFlow: StateFlow<TargetedCampaignState?> = targetedCampaignState.asStateFlow()

    /**
     * A failed fetch keeps the current campaign.
     */
    suspend fun sync() {
        // A successful fetch with no valid campaign sets null and clears one picked earlier, so
        // the old value survives only a failure.
        runCatching {
            noAuthHttpClient.get(contentApi) {
                url {
                    // Requests v2/targeted-campaigns on the content base URL of the current
                    // environment or its override.
                    path("v2", "targeted-campaigns")
                }
            }.body<List<TargetedCampaign>>()
        }.onSuccess { campaigns ->
            targetedCampaignState.value = campaigns.firstOrNull { it.isSegmentValid() }?.let { TargetedCampaignState(it) }
        }.onFailure {
            Napier.w("Failed to fetch targeted campaigns: $it", tag = "TargetedCampaigns")
        }
    }
}
