/*
 * Holds two counters decoded from snake_case keys; neither has a default, so decoding fails when
 * either key is missing.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Rules(
    @SerialName("launches_since_install")
    val launchesSinceInstall: Int,
    @SerialName("frontpage_views_during_session")
    val frontpageViewsDuringSession: Int
)
