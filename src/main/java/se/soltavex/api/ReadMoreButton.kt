/*
 * ContentItem subtype serialized under the ReadMoreButton name; link is required, while value and
 * decoration may be omitted.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ReadMoreButton")
data class ReadMoreButton(
    val value: String? = null,
    val link: Link,
    val decoration: Decoration? = null
) : ContentItem()
