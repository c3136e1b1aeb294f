/*
 * Feed item for a full-screen banner ad that reports its view events.
 */
package se.soltavex.features.newsfeed

import se.soltavex.ads.BannerProvider
import se.soltavex.compose.widget.FullscreenBannerWidget
import se.soltavex.sdk.api.data.ContentItem
import se.soltavex.sdk.api.data.XandrFullScreenBanner

class VMFullscreenBanner(
        val adProvider: BannerProvider,
        val headerLayout: Int
) : VMItem() {
    override var widget: Widget = FullscreenBannerWidget
    override val trackViewEvents: Boolean = true

    /**
     * Tied to the fixed full-screen banner content item rather than one from the feed.
     */
    override var contentItem: ContentItem? = XandrFullScreenBanner
}
