package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the type name "Webview"; every field defaults to null, so any may be absent.
 */
@Serializable
@SerialName("Webview")
data class WebViewItem(
    /** The content to be loaded upon creation of the web view */
    val content: String? = null,

    /** The URL to load through a web view */
    val url: String? = null,

    val height: Int? = null,

    /** The id of the content */
    val id: String? = null
) : ContentItem()
