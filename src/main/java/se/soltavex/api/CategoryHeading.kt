/*
 * Wraps a Category as a ContentItem, serialized under the "CategoryHeading" type name.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CategoryHeading")
data class CategoryHeading(val category: Category) : ContentItem()
