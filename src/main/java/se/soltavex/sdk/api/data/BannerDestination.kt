/*
 * Maps serialized banner destination strings to constants through SerialName.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BannerDestination {
    @SerialName("article")
    ARTICLE,

    @SerialName("category")
    CATEGORY,

    @SerialName("top")
    TOP,

    @SerialName("latest")
    LATEST,

    @SerialName("topic")
    TOPIC,

    /**
     * Matches the text "null" as a string, not a JSON null.
     */
    @SerialName("null")
    NULL
}
