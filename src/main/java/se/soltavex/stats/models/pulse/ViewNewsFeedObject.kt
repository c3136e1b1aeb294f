/*
 * Gson model of a viewed frontpage or listing. The sdrn id reads the client id from
 * App.configuration at construction, so the configuration must be ready before an instance is
 * built.
 */
package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName
import se.soltavex.App

/**
 * A viewed news feed (frontpage or listing); type "Listing" and identifier "category" give
 * "sdrn:<clientId>:listing:category".
 */
class ViewNewsFeedObject(
    identifier: String,
    @SerializedName("@type")
    val type: String,
    displayLabel: String,
    val url: String?,
    val category: String?,
    navigationType: String?
) {
    @SerializedName("@id")
    val id: String = "sdrn:${App.configuration.pulseConfiguration.clientId}:${type.lowercase()}:$identifier"

    val name: String = displayLabel

    /**
     * Holds a "navigation" entry only when navigationType is given, and is an empty map otherwise.
     */
    @SerializedName("spt:custom")
    val customFields: Map<String, Any> = navigationType?.let { mapOf("navigation" to it) } ?: emptyMap()
}
