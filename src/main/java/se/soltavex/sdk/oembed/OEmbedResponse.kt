package se.soltavex.sdk.oembed

import kotlinx.serialization.Serializable

/**
 * The oEmbed answer; html is the embed markup.
 */
@Serializable
data class OEmbedResponse(val html: String? = null)
