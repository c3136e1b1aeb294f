/*
 * Divider content item with serial name Divider; its decoration defaults to null when omitted.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Divider")
data class Divider(
    val decoration: Decoration? = null
): ContentItem()
