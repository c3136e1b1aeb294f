/*
 * Serializable carousel item that wraps one required Topic, under the serial name Carousel.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("Carousel")
@Serializable
data class ResourceCarousel (
    val topic: Topic
): ResourceItem()
