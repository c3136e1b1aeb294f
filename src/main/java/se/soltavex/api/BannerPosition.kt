/*
 * Enumerates banner placements, mapping each constant to the string used in serialized data
 * through SerialName.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BannerPosition {
    @SerialName("afterArticle")
    AFTER_ARTICLE,

    @SerialName("afterResources")
    AFTER_RESOURCES,

    @SerialName("bottom")
    BOTTOM,

    @SerialName("stickyTop")
    STICKY_TOP,

    @SerialName("swipe")
    SWIPE,

    @SerialName("hiddenSponsoredTop")
    HIDDEN_SPONSORED_TOP,

    @SerialName("list")
    LIST,

    /**
     * Constant name and serialized name differ here; data carries fullscreen.
     */
    @SerialName("fullscreen")
    FULLSCREEN_SCROLL,

    @SerialName("takeoverMobile")
    TAKEOVER,

    @SerialName("newsfeed")
    NEWSFEED,

    @SerialName("beforeCarousel")
    BEFORE_CAROUSEL,

    /**
     * Decoded from dynamicMobile despite its constant name.
     */
    @SerialName("dynamicMobile")
    BEFORE_CAROUSEL_DYNAMIC_MOBILE
}
