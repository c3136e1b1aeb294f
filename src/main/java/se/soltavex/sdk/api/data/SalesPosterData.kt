/*
 * Wraps optional extra poster data read from additional_data; when that key is absent, the field
 * decodes to null.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SalesPosterData(
    @SerialName("additional_data") val additionalSalesPosterData: AdditionalSalesPosterData? = null
)
