/*
 * Holds the display-ready values of one article page as an immutable value object, where the
 * formatted dates, story, decoration and ad keywords may be absent.
 */
package se.soltavex.features.article

import se.soltavex.features.newsfeed.VMDecoration

data class VMArticlePage(
    val articleId: String,
    val articleTitle: String,
    val isSponsored: Boolean,
    val categoryId: String,
    val categoryName: String,
    val publishedFormatted: String?,
    val updatedFormatted: String?,
    val fullDate: String?,
    val storyId: String?,
    val storyTitle: String?,
    val topics: List<VMArticlePageTopic>,
    val decoration: VMDecoration?,
    val adKeywords: Map<String, List<String>>?,
)
