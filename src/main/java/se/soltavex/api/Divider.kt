/*
 * A content item whose polymorphic type name is Divider, with an optional decoration that defaults
 * to null.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Divider")
data class Divider(val decoration: Decoration? = null) : ContentItem()
