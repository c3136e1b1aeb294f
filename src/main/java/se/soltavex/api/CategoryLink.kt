/*
 * Wraps a Category as a ContentItem, serialized under the name "CategoryLink".
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CategoryLink")
data class CategoryLink(
    val category: Category
): ContentItem()
