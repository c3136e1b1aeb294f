/*
 * Holds a user's settings, subscriptions and bookmarks as serializable data, with every field
 * defaulted so that payloads missing keys still decode.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AllSettings(
    @SerialName("user_id") val userId: String? = null,
    @SerialName("settings") val userSettings: UserSettings? = null,
    @SerialName("product_name") val productName: String? = null,
    val subscriptions: List<SubscribedTopic>? = emptyList(),
    val bookmarks: List<Bookmark> = emptyList()
) {
    companion object {
        /**
         * A shared instance built entirely from defaults: null user, settings and product name,
         * and empty subscription and bookmark lists.
         */
        val logout = AllSettings()
    }
}
