/*
 * Converts search API results into the newsfeed view models shown on the search screen.
 * toSearchViewModels splits the wrapped items into topics and articles, puts a header before each
 * group that has entries, drops repeated uniqueIds and then attaches each kept item to a search
 * context that carries the query.
 */
package se.soltavex.features.search

import androidx.lifecycle.ViewModel

import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.toVM
import se.soltavex.sdk.api.data.ContentItemWrapper
import se.soltavex.sdk.api.data.FramedItem
import se.soltavex.sdk.api.data.SearchResponse
import se.soltavex.sdk.api.data.Topic

internal fun List<ContentItemWrapper>.toSearchViewModels(
    query: String,
    viewModel: ViewModel
) : List<VMItem> {
    // Items that are neither Topic nor FramedItem are dropped by the two filters below.
    val unwrappedItems = map { it.item }
    val topics = unwrappedItems
        .filterIsInstance<Topic>()
        .map {
            it.toVMSearchTopic()
        }
    val articles = unwrappedItems
        .filterIsInstance<FramedItem>()
        .map {
            it.toVM(NewsfeedType.SEARCH)
        }
    val items = mutableListOf<VMItem>()
    // An empty group gets no header, so a result with no topics starts with the article header.
    if (topics.isNotEmpty()) {
        items.add(VMSearchHeader.VMSearhTopicHeader)
        items.addAll(topics)
    }
    if (articles.isNotEmpty()) {
        items.add(VMSearchHeader.VMSearhArticleHeader)
        items.addAll(articles)
    }

    // Only the first item with a given uniqueId is kept, in list order.
    val distinctItems = items.distinctBy { it.uniqueId }

    distinctItems.forEach {
        // The context carries the query in searchQuery.
        it.setDOMTree(
            newsfeedContext = VMItem.VMNewsfeedContext.searchContext.copy(
                searchQuery = query
            ),
            parentVMList = items,
            viewModel = viewModel
        )
    }
    return distinctItems
}

fun SearchResponse.isNotEmpty(): Boolean = topics.isNotEmpty() || articles.isNotEmpty()

fun Topic.toVMSearchTopic(): VMItem = VMSearchTopic(id(), title(), source())
