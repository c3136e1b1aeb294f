/*
 * Defines the two sticky section headers in the search list, one for topics and one for articles,
 * each tied to a string resource. The private constructor limits instances to the nested objects.
 * Each object derives its uniqueId lazily from its resource id, so each header keeps a stable key.
 */
package se.soltavex.features.search

import androidx.annotation.StringRes
import se.soltavex.R
import se.soltavex.compose.widget.SearchHeaderWidget
import se.soltavex.features.newsfeed.UniqueId
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.data.ContentItem
import se.soltavex.sdk.api.data.ResourceItem

abstract class VMSearchHeader private constructor(@StringRes val titleRes: Int) :
    VMItem() {
    override var contentItem: ContentItem? = null
    override var item: ResourceItem? = null
    override val isStickyHeader: Boolean
        get() = true
    override val widget: Widget
        get() = SearchHeaderWidget
    override val uniqueId by lazy {
        UniqueId(titleRes = titleRes).hashCode()
    }

    data object VMSearhTopicHeader : VMSearchHeader(R.string.search_topics_header)
    data object VMSearhArticleHeader : VMSearchHeader(R.string.search_articles_header)
}
