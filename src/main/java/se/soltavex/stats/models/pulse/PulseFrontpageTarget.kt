/*
 * Serializes a frontpage as a tracking target. @id lowercases the name while name keeps it, e.g.
 * "Start" gives "sdrn:c:frontpage:start" for client "c".
 */
package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

class PulseFrontpageTarget(
    clientId: String,
    frontpageName: String
) {
    @SerializedName("@id")
    val id: String = "sdrn:$clientId:frontpage:${frontpageName.lowercase()}"
    @SerializedName("@type")
    val type: String = "Frontpage"
    val name: String = frontpageName
}
