package se.soltavex.api

import kotlinx.serialization.Serializable

/**
 * Offset and length have no defaults, so decoding fails without them.
 */
@Serializable
data class Markup(
    /** Markup type. */
    val type: String? = null,
    /** Markup color. */
    val color: String? = null,
    /** Text link URL. */
    val uri: String? = null,
    /** Start offset of the markup range. */
    val offset: Int,
    /** Length of the markup range. */
    val length: Int,
)
