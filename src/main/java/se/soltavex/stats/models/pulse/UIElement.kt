/*
 * Gson model of a tracked UI element, with an optional page, position, placement and layout. Only
 * the sdrn id is derived, and it stays writable.
 */
package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

/**
 * A UI element on a page. The id defaults to "sdrn:<clientId>:<pageType>:element:<id>"; callers
 * may replace it and fill customFields before the element is serialized.
 */
class UIElement(
    clientId: String,
    pageType: String?,
    val elementType: String,
    id: String?,
    val name: String?,
    val page: PulseObjectPage? = null,
    val tags: String? = null,
    val position: Int? = null,
    val placement: Placement? = null,
    val layout: Layout? = null
) {
    /**
     * A null pageType gives the segment "page", and a null id falls back to the lowercased element
     * type. For example, elementType "Button" with both null gives
     * "sdrn:<clientId>:page:element:button".
     */
    @SerializedName("@id")
    var id: String = "sdrn:$clientId:${pageType?.lowercase() ?: "page"}:element:${id ?: elementType.lowercase()}"

    @SerializedName("@type")
    val type: String = "UIElement"

    @SerializedName("spt:custom")
    val customFields: MutableMap<String, Any> = mutableMapOf()
}
