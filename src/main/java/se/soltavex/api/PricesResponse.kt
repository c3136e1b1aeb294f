/*
 * Serializable monthly and yearly prices, both required and kept as strings.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class PricesResponse(
    val monthly: String,
    val yearly: String
)
