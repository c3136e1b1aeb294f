/*
 * Serializable body holding one integer threshold, written to JSON as push_threshold.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopicsUpdateBody(
    @SerialName("push_threshold")
    val pushThreshold: Int,
) {
    /**
     * Three shared preset instances with fixed thresholds.
     */
    companion object {
        val None = TopicsUpdateBody(0)
        val Normal = TopicsUpdateBody(8)
        val All = TopicsUpdateBody(11)
    }
}
