package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.CarouselArticleWidget
import se.soltavex.features.article.VMVerticalDivider
import se.soltavex.sdk.api.data.Article

// Normal Teaser inside carousel with dividers and card style applied
class VMCarouselArticleTeaser(override var article: Article?) : VMArticleTeaser() {
    override var parentArticleId: String? = article?.articleId
    override val widget: VMItem.Widget = CarouselArticleWidget
    override val dividerBefore: VMItem? = null // carousel item does not need a divider before
    override val dividerAfter: VMItem = VMVerticalDivider()
    override val trackClickEvents = true
    /**
     * This teaser scrolls horizontally inside the carousel.
     */
    override val scrollOrientationIsVertical = false
    override fun showAsCard() = true
    override fun forceNoCardStyle() = false
    /**
     * Sponsored teasers are always labeled "Annons". Otherwise the label is asked for with
     * showIfSponsor forced to true, whatever the caller passed.
     */
    override fun getBottomLabelText(showIfSponsor: Boolean): String? {
        if (isTeaserOrArticleSponsored()) return "Annons"
        return super.getBottomLabelText(true)
    }
}
