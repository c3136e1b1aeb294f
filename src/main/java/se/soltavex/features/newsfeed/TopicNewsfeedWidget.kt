/*
 * Newsfeed widget with a topic banner manager that is created lazily on first access.
 */
package se.soltavex.features.newsfeed

import se.soltavex.ads.TopicBannerManager

class TopicNewsfeedWidget(private val topicId: String) : NewsfeedWidget() {

    override val bannerManager: TopicBannerManager by lazy { TopicBannerManager(topicId) }
}
