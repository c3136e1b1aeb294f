/*
 * Serializable record of two optional date strings; absent JSON keys decode to null.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SessionSync(
    @SerialName("background_enter_date")
    val backgroundEnterDate: String? = null,
    @SerialName("pending_date")
    val lastLatestViewedContent: String? = null,
)
