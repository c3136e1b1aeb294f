package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
internal data class SalesPosterResponse(val data: SalesPosterData? = null) {

    companion object {
        /**
         * Shared instance whose data is null, so users must handle a missing poster.
         */
        val default: SalesPosterResponse = SalesPosterResponse()
    }
}
