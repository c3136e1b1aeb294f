/*
 * Models a topic entry within an article as a feed item, holding the topic's id, title and source
 * plus article stats. It derives a topic navigation route from these fields and puts a line
 * divider ahead of itself that uses the same spacing and decoration.
 */
package se.soltavex.features.article

import se.soltavex.features.article.widgets.ArticleTopicWidget
import se.soltavex.features.navigation.routes.TopicRoute
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMLineDivider
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.content.Source
import se.soltavex.stats.ArticleStats

data class VMArticleTopic(
    val topicId: String,
    val source: Source,
    val topicTitle: String,
    val articleStats: ArticleStats,
    override val decoration: VMDecoration?,
    override val widget: VMItem.Widget = ArticleTopicWidget,
    override val spacingInformation: VMSpacingInformation?
) : VMItem() {
    /**
     * The lazy delegate builds the route on first read and returns that same instance afterwards.
     */
    override val navigationRoute: TopicRoute by lazy {
        TopicRoute(id = topicId, topBarTitle = topicTitle, source = source)
    }

    override val dividerBefore: VMItem = VMLineDivider(
        spacingInformation = spacingInformation,
        decoration = decoration
    ).apply {
        // Inside apply, plain this is the divider, so the qualified form is needed to link the
        // divider back to this topic item.
        parentVM = this@VMArticleTopic
    }
}
