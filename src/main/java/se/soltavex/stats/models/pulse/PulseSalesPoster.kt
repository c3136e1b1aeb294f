/*
 * Gson model of a sales poster screen. The sdrn id is built from the name argument, but the
 * serialized name comes from sdrnTitle. target may be any object Gson can serialize. Callers may
 * fill customFields after construction.
 */
package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

/**
 * A sales poster screen; name "premium" gives "sdrn:<sdrnId>:salesposter:premium". target is the
 * article or frontpage the poster was shown for, or null.
 */
class PulseSalesPoster(
    sdrnId: String,
    name: String,
    sdrnTitle: String,
    routeUrl: String?,
    val target: Any?
) {
    @SerializedName("@id")
    val id: String = "sdrn:$sdrnId:salesposter:$name"

    @SerializedName("@type")
    val type: String = "SalesPoster"

    val name: String = sdrnTitle

    val url: String? = routeUrl

    @SerializedName("spt:custom")
    val customFields: MutableMap<String, Any> = mutableMapOf()
}
