/*
 * Defines a ResourceItem variant that holds a Topic and is serialized under the name "Carousel".
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Carousel")
data class ResourceCarousel(
    val topic: Topic
) : ResourceItem()
