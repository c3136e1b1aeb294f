/*
 * Serializable push-subscription state whose checks decide whether subscribing must be redone.
 */
package se.soltavex.sdk.api.pusher

import kotlinx.serialization.Serializable
import se.soltavex.sdk.Omni

@Serializable
data class FcmState(
    val token: String? = null,
    val categories: Map<String, Boolean>? = null,
    val userId: String? = null
) {
    val isSubscribedToCategories
        get() = token != null && categories != null && categories.isNotEmpty()

    fun isSubscribedToTopics(
        userId: String? = Omni.instance.session.token.userId
    ) = token != null && userId != null && this.userId == userId

    /**
     * True when there is no token, categories are null or empty, or the stored user id is null or
     * differs from the current session user id.
     */
    fun requireSubscription() = !isSubscribedToCategories || !isSubscribedToTopics()

    companion object {
        val default = FcmState()
    }
}
