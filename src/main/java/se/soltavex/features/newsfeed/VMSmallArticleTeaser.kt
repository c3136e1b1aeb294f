/*
 * Teaser view model that draws the article with the small article widget, a square image and a
 * large list margin.
 */
package se.soltavex.features.newsfeed

import androidx.compose.runtime.Composable
import se.soltavex.compose.Dimen
import se.soltavex.compose.widget.SmallArticleWidget
import se.soltavex.sdk.api.data.Article

open class VMSmallArticleTeaser(override var article: Article? = null) : VMArticleTeaser() {
    override val widget: Widget = SmallArticleWidget
    /**
     * A ratio of 1 gives a square image.
     */
    override val imageRatio: Float = 1f

    @Composable
    override fun padding() = Dimen.articleListItemMarginLarge
}
