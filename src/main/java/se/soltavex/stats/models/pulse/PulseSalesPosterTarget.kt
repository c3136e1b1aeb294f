/*
 * Gson model of the page a sales poster button leads to; the section is lowercased in the id, so
 * "Subscriptions" and "subscriptions" give the same id.
 */
package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

/**
 * Where a sales poster button leads; section "subscriptions" gives
 * "sdrn:<clientId>:page:subscriptions".
 */
class PulseSalesPosterTarget(
    clientId: String,
    section: String,
    sdrnTitle: String
) {
    @SerializedName("@id")
    val id: String = "sdrn:$clientId:page:${section.lowercase()}"

    @SerializedName("@type")
    val type: String = "Page"

    val name: String = sdrnTitle
}
