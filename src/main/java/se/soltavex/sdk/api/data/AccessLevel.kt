/*
 * Access tiers, each read and written as the string given in its SerialName.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AccessLevel {
    @SerialName("free")
    Free,
    @SerialName("premium")
    Premium,
    @SerialName("unlockedPremium")
    UnlockedPremium
}
