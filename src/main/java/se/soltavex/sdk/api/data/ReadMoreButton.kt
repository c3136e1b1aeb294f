/*
 * Content item for a read-more button with a required link; text and decoration may be absent.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name labels this subtype in polymorphic ContentItem JSON.
 */
@Serializable
@SerialName("ReadMoreButton")
data class ReadMoreButton(
    val value: String? = null,
    val link: Link,
    val decoration: Decoration? = null
) : ContentItem()
