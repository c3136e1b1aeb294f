/*
 * Serializable premium status; a missing ad_free_offer field deserializes as false.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PremiumState(
    val premium: Boolean,
    @SerialName("ad_free_offer")
    val adFreeOffer: Boolean = false
)
