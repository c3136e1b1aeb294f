/*
 * Category variant of the newsfeed view model, where the title, category id and slug all come from
 * the given category.
 */
package se.soltavex.features.newsfeed

import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.Category

class CategoryNewsfeedViewModel(val category: Category): NewsfeedViewModel() {

    override val contentSource: Source get() = Source.CATEGORY

    override val listingType: NewsfeedType get() = NewsfeedType.CATEGORY

    override val categoryOrTopicId: String? get() = category.id

    override val title: String get() = category.title

    override val id: String? get() = category.slug

    /**
     * Unlike the bookmarks feed, this loads at once on construction.
     */
    init {
        init()
    }
}
