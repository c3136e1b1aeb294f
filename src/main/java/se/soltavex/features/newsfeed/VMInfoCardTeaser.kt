/*
 * Article teaser drawn as an info card with square images and no tracking layout or placement.
 */
package se.soltavex.features.newsfeed

import androidx.compose.ui.text.TextStyle
import se.soltavex.App
import se.soltavex.compose.widget.InfoCardWidget
import se.soltavex.sdk.api.data.Article

class VMInfoCardTeaser(
        override var article: Article?,
) : VMArticleTeaser() {
    override val trackingLayout = null
    override val trackingPlacement = null
    override val widget = InfoCardWidget
    override val imageRatio = 1f
    override fun isCard() = true

    /**
     * Ignores showIfSponsor: the label appears only when the teaser or its article is sponsored.
     */
    override fun getBottomLabelText(showIfSponsor: Boolean): String? =
            if (isTeaserOrArticleSponsored()) "ANNONS" else null

    override val bottomLabelTextStyle: TextStyle get() = App.typography.underline2
}
