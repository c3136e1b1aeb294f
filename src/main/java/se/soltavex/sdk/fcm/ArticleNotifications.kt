/*
 * Serializable holder of two string sets, breaking and topics, both empty by default.
 */
package se.soltavex.sdk.fcm

import kotlinx.serialization.Serializable

@Serializable
data class ArticleNotifications(
    val breaking: Set<String> = emptySet(),
    val topics: Set<String> = emptySet(),
) {
    companion object {
        val default = ArticleNotifications()
    }
}
