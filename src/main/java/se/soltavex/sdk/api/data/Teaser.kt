/*
 * Kotlinx-serializable teaser model: title and layout are required, while link, text, footer and
 * the JSON "image" key (held as resource) are optional and decode to null when absent.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Teaser(
    val title: Title,
    val layout: Layout,
    val link: String? = null,

    @SerialName("image")
    val resource: ResourceItem? = null,
    val text: Text? = null,
    val footer: Footer? = null,
) {


    /**
     * Each SerialName equals the constant's value string, so JSON "addon" decodes to ADD_ON and
     * value returns "addon".
     */
    @Serializable
    enum class Layout(val value: String) {
        @SerialName("addon")
        ADD_ON("addon"),

        @SerialName("large")
        LARGE("large"),

        @SerialName("small")
        SMALL("small")
    }

    @Serializable
    enum class FooterType(value: String) {
        @SerialName("badge")
        BADGE("badge"),
        @SerialName("timestamp")
        TIMESTAMP("timestamp")
    }

    @Serializable
    data class Text(
        val value: String? = null,
    )

    @Serializable
    data class Title(
        val value: String,
        val vignette: Text? = null
    )

    /**
     * A footer carries only its type, either badge or timestamp.
     */
    @Serializable
    data class Footer(
        val type: FooterType
    )
}
