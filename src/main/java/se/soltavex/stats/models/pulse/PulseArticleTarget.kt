/*
 * Describes an article as a Gson-serialized tracking target. Its @id is an sdrn string built from
 * the client id and article id, and its url defaults to the configured web article URL.
 */
package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

import se.soltavex.App
import se.soltavex.stats.buildPulseArticleUrl

class PulseArticleTarget(
    clientId: String,
    articleId: String,
    articleTitle: String,
    @SerializedName("category")
    val articleCategory: String? = null,
    val url: String? = buildPulseArticleUrl(App.configuration, articleId),
    val accessLevel: String? = null,
    val accessLevelName: String? = null
) {
    @SerializedName("@id")
    val id: String = "sdrn:$clientId:article:$articleId"
    @SerializedName("@type")
    val type: String = "Article"
    val name = articleTitle
}
