/*
 * Read-history switches deserialized from the enabled and mark_read_enabled fields.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ReadHistorySettings(
    @SerialName("enabled")
    val saveEnabled: Boolean,
    @SerialName("mark_read_enabled")
    val markEnabled: Boolean
) {
    /**
     * Excluded from serialization; true only when both flags are true.
     */
    @Transient
    val shouldMarkRead: Boolean = saveEnabled && markEnabled
}
