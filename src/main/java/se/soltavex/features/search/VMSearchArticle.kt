/*
 * Shows a search result as a small, non-card article teaser that carries its query and uses
 * SearchArticleWidget.
 */
package se.soltavex.features.search

import se.soltavex.sdk.api.data.Article
import se.soltavex.compose.widget.SearchArticleWidget
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSmallArticleTeaser
import se.soltavex.features.newsfeed.VMTeaserCluster

class VMSearchArticle(
    article: Article?,
    val query : String,
    parentVM: VMTeaserCluster? = null,
    parentVMList: List<VMItem> = emptyList(),
) : VMSmallArticleTeaser(article) {
    /**
     * Copies the constructor arguments into the inherited parent properties, which default to no
     * cluster and an empty list.
     */
    init {
        this.parentVM = parentVM
        this.parentVMList = parentVMList
    }

    override var widget: VMItem.Widget = SearchArticleWidget

    override fun showAsCard() = false
}
