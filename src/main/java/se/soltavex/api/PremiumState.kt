/*
 * Serializable premium status; ad_free_offer defaults to false when the key is absent.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PremiumState(
    val premium: Boolean,
    @SerialName("ad_free_offer")
    val adFreeOffer: Boolean = false
)
