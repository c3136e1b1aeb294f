/*
 * Draws a right column footer from the RightColumnViewModel on a feed item, passing its topic
 * lists and remembered load callbacks to RightColumnFooterContent. Tab clicks page in more topics,
 * and load-more asks for more articles.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.rightcolumn.RightColumnViewModel
import se.soltavex.sdk.api.content.LoadType

object RightColumnFooterWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Nothing is drawn unless the item carries a right column view model
        val model = vm.viewModel as? RightColumnViewModel ?: return

        val subscribedTopics = model.subscribedTopics
        val topicsPopular = model.topicsPopular
        val topicsCurrent = model.topicsCurrent
        // Index 0 loads more popular topics; any other index, for example 1, loads more current
        // topics. Keyed on model, so a new view model gets a new lambda.
        val loadTopics = remember(model) {
            { index: Int ->
                when (index) {
                    0 -> model.loadPopularTopics(LoadType.LoadMore)
                    else -> model.loadCurrentTopics(LoadType.LoadMore)
                }
            }
        }
        // Remembered per model, so the same lambda is passed on while the model stays the same.
        val loadMore = remember(model) {
            {
                model.loadMoreArticles()
            }

        }

         RightColumnFooterContent(
             subscribedTopics = subscribedTopics,
             topicsPopular = topicsPopular,
             topicsCurrent = topicsCurrent,
             onTabClick = loadTopics,
             onLoadMore = loadMore
         )
    }
}
