/*
 * A ContentItem that holds one Category and is serialized under the name CategoryLink.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CategoryLink")
data class CategoryLink(
    val category: Category
)  : ContentItem()
