/*
 * A ContentItem that holds one Category and is serialized under the name CategoryHeading.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CategoryHeading")
data class CategoryHeading(
    val category: Category
) : ContentItem()
