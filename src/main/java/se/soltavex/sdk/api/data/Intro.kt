/*
 * Serializable ContentItem with serial name "Intro", holding an optional text value that defaults
 * to null.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Intro")
data class Intro(
    val value: String? = null
) : ContentItem()
