/*
 * Serializable contact entry with an optional type and value, each null when omitted.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class Contact(val type: String? = null, val value: String? = null)
