/*
 * Gson model of a sales poster button. uiType is serialized as "elementType", the section is
 * lowercased in the sdrn id, and @type is always "UIElement".
 */
package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

/**
 * A button on a sales poster; section "SalesPoster" and id "buy" give
 * "sdrn:<sdrnId>:salesposter:element:buy".
 */
class SalesPosterUIElement(
    sdrnId: String,
    sdrnSection: String,
    @SerializedName("elementType")
    val uiType: String,
    val name: String,
    id: String,
    val title: String
) {
    @SerializedName("@id")
    val id: String = "sdrn:$sdrnId:${sdrnSection.lowercase()}:element:$id"

    @SerializedName("@type")
    val type: String = "UIElement"
}
