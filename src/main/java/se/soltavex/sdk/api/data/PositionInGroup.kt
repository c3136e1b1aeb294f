/*
 * Serializable enum of four group positions, encoded in JSON by constant name.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
enum class PositionInGroup {
    First,
    Middle,
    Last,
    Single
}
