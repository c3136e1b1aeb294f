/*
 * Content item decoded under the "Webview" tag; each field defaults to null, so JSON missing any
 * key still decodes.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Webview")
data class WebViewItem(
    val content: String? = null,
    val url: String? = null,
    val height: Int? = null,
    val id: String? = null,
): ContentItem()
