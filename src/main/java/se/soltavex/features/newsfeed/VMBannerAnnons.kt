/*
 * The data for the ad label above a banner, drawn by the banner header widget and compared as a
 * data class by its three fields.
 */
package se.soltavex.features.newsfeed

import se.soltavex.features.newsfeed.delegates.BannerHeaderWidget

/** The "Annons" label above an ad, with the ad's creative id for the ad settings dialog. */
data class VMBannerAnnons(
    val text: String?,
    override val decoration: VMDecoration?,
    val creativeId: String?,
) : VMItem() {
    override val widget: Widget = BannerHeaderWidget
}
