/*
 * Serializable base for action items, with Unknown as its only case.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
sealed class ActionsItem {
    @Serializable
    object Unknown : ActionsItem()
}
