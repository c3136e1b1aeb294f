/*
 * Open teaser drawn by LargeArticleWidget, with an article that starts as null and can be set
 * later.
 */
package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.LargeArticleWidget
import se.soltavex.sdk.api.data.Article

open class VMLargeArticleTeaser(
        override var article: Article? = null,
) : VMArticleTeaser() {
    override val widget = LargeArticleWidget
}
