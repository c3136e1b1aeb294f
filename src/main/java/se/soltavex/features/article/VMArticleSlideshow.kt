/*
 * Holds a slideshow block in an article: its images, a resource index, article stats and the id of
 * its first image.
 */
package se.soltavex.features.article

import se.soltavex.features.article.widgets.ArticleSlideShowWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.stats.ArticleStats

/**
 * As a data class, equality and copy() cover every constructor field, the widget included, which
 * defaults to ArticleSlideShowWidget.
 */
data class VMArticleSlideshow(
    val slideshowResourceIndex: Int,
    val slideshowImages: List<SlideImage>,
    val articleStats: ArticleStats,
    val firstImageId: String,
    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: Widget = ArticleSlideShowWidget
) : VMItem()
