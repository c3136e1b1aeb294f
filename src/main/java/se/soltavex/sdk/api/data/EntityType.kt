/*
 * Entity kinds: Topic and Category serialize as lowercase names, while AdId and Unknown keep their
 * constant names.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("entityType")
public enum class EntityType {
    @SerialName("topic") Topic,
    @SerialName("category") Category,
    AdId,
    Unknown,
}
