/*
 * Holds a serializable targeted campaign and decides whether it should be shown. A campaign whose
 * id is in the seen set is rejected; otherwise its segment's subscriber and logged-in rules are
 * checked against the current session.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable
import se.soltavex.sdk.Omni
import se.soltavex.sdk.settings.settingsTargetedCampaignsSeen

@Serializable
data class TargetedCampaign(
    val id: String,
    val url: String,
    val placement: String,
    val title: String,
    val segment: Segment,
    val active: Boolean? = null,

    val device: Device? = null,
    val newsroom: String? = null
) {
    fun isSegmentValid(): Boolean {

        // A campaign already seen fails, whatever its segment says.
        if (settingsTargetedCampaignsSeen.contains(id)) {
            return false
        }

        // Any subscriber value other than "yes" or "no", including null, maps to null and adds no
        // subscriber condition.
        val subscriberStatus = getSubscriberStatus(segment.subscriber)
        val isSubscriberValid : Boolean = subscriberStatus == null || Omni.instance.session.isPremium == subscriberStatus
        val isLoggedInValid: Boolean = segment.loggedIn == null || segment.loggedIn == Omni.instance.session.isLoggedIn
        return isSubscriberValid && isLoggedInValid
    }

    companion object {
        private fun getSubscriberStatus(subscriberStatus: String?): Boolean? {
            return if (subscriberStatus == "yes") {
                true
            } else if (subscriberStatus == "no") {
                false
            } else {
                null
            }
        }
    }
}
