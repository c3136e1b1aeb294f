/*
 * Breaking-article teaser that always reports card style; without an explicit circleColor, article
 * must be non-null, since the default reads it with !!.
 */
package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.BreakingArticleWidget
import se.soltavex.features.article.getTeaserBulletColor
import se.soltavex.sdk.api.data.Article

class VMBreakingArticle(
    override var article: Article?,
    val circleColor: Int? = article!!.getTeaserBulletColor()
) : VMArticleTeaser() {
    override val widget: Widget = BreakingArticleWidget
    private val isCardStyle = true

    override fun isCard() = isCardStyle
}
