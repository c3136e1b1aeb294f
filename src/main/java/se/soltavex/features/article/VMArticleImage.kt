/*
 * Holds the display data for one article image row in a feed list: image identity, caption, sizing
 * and watermarks, plus the shared VMItem layout fields. It renders through ArticleImageWidget
 * unless another widget is passed.
 */
package se.soltavex.features.article

import se.soltavex.features.article.widgets.ArticleImageWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.data.Watermark
import se.soltavex.stats.ArticleStats

/**
 * Because this is a data class, instances with equal fields compare equal, and copy can produce
 * variants.
 */
data class VMArticleImage(
    val resourceIndex: Int,
    val imageId: String?,
    val byline: String?,
    val text: String?,
    val showCaption: Boolean,
    val articleStats: ArticleStats,
    val topCornerRadius: Boolean,
    val aspectRatio: Float,
    val originalWidth: Int?,
    val originalHeight: Int?,
    val watermarkUrl: List<Watermark>?,

    // for the caption
    val captionSpacingInfo: VMSpacingInformation,

    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: VMItem.Widget = ArticleImageWidget,
) : VMItem()
