/*
 * Serializable segment whose subscriber and rules must be present for decoding to succeed.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Segment(
        val subscriber: String,

        @SerialName("logged_in")
        val loggedIn: Boolean? = null,

        val rules: Rules
)
