/*
 * Serializable content item, named "Intro" when encoded, that carries an optional text value and
 * decoration.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("unused")
@Serializable
@SerialName("Intro")
data class Intro(
    val value: String? = null,
    val decoration: Decoration? = null
) : ContentItem()
