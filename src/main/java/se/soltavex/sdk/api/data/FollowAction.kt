/*
 * A serializable ActionsItem that names the entity to follow by its type and id.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("follow")
@Serializable
data class FollowAction(
    val entityType: EntityType,
    val entityId: String,
    val entityLabel: String? = null,
):ActionsItem()
