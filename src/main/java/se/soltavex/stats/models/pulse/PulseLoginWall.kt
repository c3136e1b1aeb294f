/*
 * Gson model of a login wall in a tracking event; its type is always "Page", and the id is fixed
 * at construction.
 */
package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

/**
 * A login wall; id "subscriptions" gives "sdrn:<clientId>:loginwall:subscriptions".
 */
class PulseLoginWall(
    clientId: String,
    id: String,
    val name: String
) {
    @SerializedName("@id")
    val id: String = "sdrn:$clientId:loginwall:$id"

    @SerializedName("@type")
    val type: String = "Page"
}
