/*
 * Serializable model holding one optional Topic, which may be null.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class Ribbon(
    val topic: Topic?
)
