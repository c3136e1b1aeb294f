package se.soltavex.api

import kotlinx.serialization.Serializable

/**
 * Both dimensions default to null, so either may be absent.
 */
@Serializable
data class LogoSize(
    /** Image logo width. */
    val width: Int? = null,
    /** Image logo height. */
    val height: Int? = null,
)
