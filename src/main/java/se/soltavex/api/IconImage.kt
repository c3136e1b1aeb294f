/*
 * Serializable wrapper that nests one IconUrl under the JSON key url.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class IconImage(
   val url: IconUrl
)
