/*
 * Gson model of the page an element sits on; @type keeps the given case, while the sdrn id uses it
 * lowercased.
 */
package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

/**
 * The page an element sits on; type "Article" and id "42" give "sdrn:<clientId>:article:42".
 */
class PulseObjectPage(
    clientId: String,
    id: String,
    @SerializedName("@type")
    val type: String,
    val url: String?,
    val name: String? = null
) {
    @SerializedName("@id")
    val id: String = "sdrn:$clientId:${type.lowercase()}:$id"
}
