package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A segment made up of a subscriber, an optional login state and rules.
 */
@Serializable
data class Segment(
    /** The subscriber of the segment. */
    val subscriber: String,
    /** Whether the subscriber is logged in, or null if not set. */
    @SerialName("logged_in")
val loggedIn: Boolean? = null,
    /** The rules of the segment. */
    val rules: Rules,
)
