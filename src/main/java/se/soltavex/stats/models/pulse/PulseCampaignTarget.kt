/*
 * Gson-serialized in-app campaign target that uses the title as its name.
 */
package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

class PulseCampaignTarget(
    clientId: String,
    id: String? = null,
    title: String? = null,
) {
    @SerializedName("@type")
    val type = "inAppCampaign"
    @SerializedName("@id")
    val id = "sdrn:${clientId}:inAppCampaign:${id}"
    val name = title
}
