/*
 * Serializable wrapper around optional sales poster data, which is null when absent.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class SalesPosterResponse(val data: SalesPosterData? = null) {

    companion object {
        /**
         * Shared instance whose data is null.
         */
        val default: SalesPosterResponse = SalesPosterResponse()
    }
}
