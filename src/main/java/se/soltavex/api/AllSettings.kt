package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AllSettings(
    @SerialName("user_id") val userId: String? = null, // Should NEVER be null, this is a safety measure for when a user is logged out
    @SerialName("settings") val userSettings: UserSettings? = null,
    val subscriptions: List<SubscribedTopic>? = listOf(),
    val bookmarks: List<Bookmark> = listOf()
) {
    companion object {
        /**
         * Every field at its default: null user and settings, empty subscriptions and bookmarks.
         */
        val logout = AllSettings()
    }
}
