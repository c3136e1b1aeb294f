/*
 * Serializable reference to an entity by its type and id, encoded under the serial name "link".
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("link")
data class ContentItemLink(val entityType: EntityType, val entityId: String)
