/*
 * Fetches the user's privacy permissions and publishes them to TCF.Privacy.privacyPermissionsFlow.
 * get picks a logged-in or anonymous endpoint from spidManager's login state, requests it with
 * spidManager's authorized client, and writes the result into the flow. Only errors raised while
 * building the URL reach the caller as a failed Result.
 */
package se.soltavex.sdk.privacy

import io.github.aakira.napier.Napier
import io.ktor.client.call.body
import io.ktor.client.request.get
import se.soltavex.sdk.Omni
import se.soltavex.sdk.config.pulseConfig
import se.soltavex.sdk.config.privacyApi
import se.soltavex.sdk.tcf.Permissions
import se.soltavex.sdk.tcf.TCF

public class PrivacyPermissions {
    private val TAG: String = "se.soltavex.sdk.privacy.Privacy"

    /**
     * If userId() returns null after isLoggedIn(), the !! throws and that comes back here as a
     * failure.
     */
    internal suspend fun get(): Result<Unit> = runCatching {
        val clientId = pulseConfig.clientId
        val url = if (Omni.config.spidManager.isLoggedIn()) {
            "${privacyApi}privacy/v2/schacc/$clientId/user/${
                Omni.config.pulseManager.formatUserId(
                    pulseConfig.loginSystem,
                    Omni.config.spidManager.userId()!!
                )
            }/permissions"
        } else {
            // Without an environment id, get returns success at once and sends no request.
            val anonymousId = Omni.config.pulseManager.getEnvironmentId() ?: return Result.success(Unit)
            "${privacyApi}privacy/v2/anonymous/$clientId/user/${
                Omni.config.pulseManager.formatEnvironmentId(
                    "oblera",
                    anonymousId
                )
            }/permissions"
        }
        Napier.i("TCF - privacy permissions url: " + url, tag = TAG)
        val client = Omni.config.spidManager.getAuthorizedHttpClient()
        // A failed fetch leaves the current permissions untouched and is not reported
        runCatching {
            // A null client or a null body both throw here, so neither reaches the caller.
            client?.get(url)?.body<Permissions?>() ?: error("Http client not set")
        }.onSuccess { permissions ->
            Napier.i("TCF - privacy permissions: " + permissions.permissions, tag = TAG)
            TCF.Privacy.privacyPermissionsFlow.value = permissions.permissions
        }
    }
}
