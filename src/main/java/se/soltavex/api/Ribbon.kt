/*
 * Serializable holder of a topic; with no default, the key is required even though its value may
 * be null.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class Ribbon(
    val topic: Topic?,
)
