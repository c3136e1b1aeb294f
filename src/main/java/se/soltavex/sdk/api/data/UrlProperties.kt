/*
 * Models schema-tagged URL metadata as a sealed hierarchy that kotlinx.serialization decodes by
 * the "schema" field.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("schema")
sealed class UrlProperties {
    /**
     * Decoding fails without duration, video_id and thumbnail_url; a missing url becomes an empty
     * string.
     */
    @Serializable
    @SerialName("video:youtube")
    data class VideoYoutube(
        val url: String? = "",
        val duration: Int,
        @SerialName("video_id") val videoId: String,
        val description: String? = null,
        @SerialName("thumbnail_url") val thumbnailUrl: String,
    ) : UrlProperties()

    /**
     * Every field is optional, so the schema tag alone decodes.
     */
    @Serializable
    @SerialName("page:wikipedia")
    data class PageWikipedia(
        val text: String? = null,
        val title: String? = null,
        @SerialName("page_id") val pageId: String? = null,
        val thumbnail: String? = null,
    ) : UrlProperties()

    @Serializable
    data object Unknown : UrlProperties()
}
