package se.soltavex.stats

import se.soltavex.compose.gfxIdToUrl
import se.soltavex.events.toMainResource
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.Image
import se.soltavex.sdk.api.data.ResourceSalesPosterContainer

/**
 * What the trackers report about an article, read once from the article.
 * authors pairs each author's name with the e-mail address, when the author has one.
 */
data class ArticleStats(
    val article: Article,
    val title: String,
    val sponsored: Boolean,
    val sponsor: String?,
    val categoryObjectTitle: String?,
    val categoryObjectId: String?,
    val categorySlug: String?,
    val tags: List<String>,
    val authors: List<Pair<String, String?>>?,
    val mainResource: String?,
    val storyTitle: String?,
    val imageUrl: String?,
    val published: String?,
    val isPremium: Boolean,
    val trackingTags: List<String>?,
    val isBehindPaywall: Boolean,
    val articleFormat: String?,
    val vignette: String?,
)

/**
 * The main resource and the image are the article's first resource and first image. A premium
 * article the reader may not open carries the sales poster in place of its body.
 */
fun Article.toArticleStats() = ArticleStats(
    article = this,
    title = titleValue,
    sponsored = isSponsored,
    sponsor = sponsor,
    categoryObjectTitle = category?.title,
    categoryObjectId = category?.id,
    categorySlug = category?.slug,
    tags = tags.map { it.title() },
    authors = authors.mapNotNull { author ->
        author.title?.let { name -> name to author.contacts?.firstOrNull { it.type == "email" }?.value }
    },
    mainResource = resources.firstOrNull().toMainResource(),
    storyTitle = story?.title ?: storyVignette?.title,
    imageUrl = resources.filterIsInstance<Image>().firstOrNull()?.imageAsset?.id?.gfxIdToUrl(),
    published = changes?.published,
    isPremium = isPremium,
    trackingTags = trackingUrls,
    isBehindPaywall = resources.any { it is ResourceSalesPosterContainer },
    articleFormat = articleLayout,
    vignette = vignette?.title,
)
