package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

class PulseArticle(
    clientId: String,
    val contentId: String,
    authorsEmails: List<String>?,
    val accessLevel: AccessLevel,
    val accessLevelName: AccessLevelName,
    val navigationType: String,
    val tags: List<String>,
    val name: String,
    val imageUrl: String?,
    val category: String?,
    val url: String,
    val updated: String? = null,
    val wordCount: Int,
) {
    /**
     * Starts empty; the trackers add their custom fields before the article is serialized.
     */
    @SerializedName("spt:custom")
    val customFields: MutableMap<String, Any> = mutableMapOf()

    /**
     * With clientId "c" and contentId "42", the id becomes "sdrn:c:article:42".
     */
    @SerializedName("@id")
    val id: String = "sdrn:$clientId:article:$contentId"
    @SerializedName("@type")
    val type: String = "Article"

    // Author names are the local part of the e-mail addresses
    val authors: List<String>? = authorsEmails?.map { it.split("@")[0] }
}
