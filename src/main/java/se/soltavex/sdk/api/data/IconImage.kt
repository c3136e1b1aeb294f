/*
 * Models an icon as a serializable object whose url field nests its IconUrl variants.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class IconImage(
    val url: IconUrl
)
