/*
 * Holds a web view resource for kotlinx.serialization, decoded as the ResourceItem subtype whose
 * serial name is "Webview".
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys take the defaults: null for the values, false for addConsentQuery and true for the
 * other two flags.
 */
@Serializable
@SerialName("Webview")
data class ResourceWebView(
    val content: String? = null,
    val url: String? = null,
    val height: Int? = null,
    val id: String? = null,
    @SerialName("horizontal_padding")
    val horizontalPadding: HorizontalPadding? = null,
    val addConsentQuery: Boolean = false,
    val allowRedirections: Boolean = true,
    val useReferral: Boolean = true,
) : ResourceItem()
