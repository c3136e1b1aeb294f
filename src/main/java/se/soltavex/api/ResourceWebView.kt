/*
 * Serializable web view resource item where every field defaults to null, so any missing JSON key
 * decodes as null.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Webview")
data class ResourceWebView(
    val content: String? = null,
    val url: String? = null,
    val height: Int? = null,
    val id: String? = null,
    @SerialName("horizontal_padding")
    val horizontalPadding: HorizontalPadding? = null
) : ResourceItem()
