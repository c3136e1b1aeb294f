/*
 * Action item holding an entity ID and optional text, with entity type defaulting to AdId.
 */
package se.soltavex.sdk.api.data

data class AdInfoAction(
    val entityType: EntityType = EntityType.AdId,
    val text: String? = null,
    val entityId: String
) : ActionsItem()
