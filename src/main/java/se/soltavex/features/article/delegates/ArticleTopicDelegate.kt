/*
 * Adapter delegate for VMArticleTopic items. It draws the topic title with a subscribe star in h3
 * style and reports title and star clicks to eventTracker, passing the topic id and article
 * details. It adds a line divider below each topic except the one that is last in its parent list.
 */
package se.soltavex.features.article.delegates

import android.app.Activity

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import se.soltavex.App
import se.soltavex.compose.SubscribeTopicTitle
import se.soltavex.features.article.VMArticleTopic
import se.soltavex.features.newsfeed.VMDivider
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class ArticleTopicDelegate(val activity: Activity) : VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int) = items[position] is VMArticleTopic

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        vm as VMArticleTopic
        val articleStats = vm.articleStats

        Column {
            // Both click lambdas are remembered against this delegate, vm and articleStats, so a
            // new lambda is built only when one of those changes.
            SubscribeTopicTitle(
                topicId = vm.topicId,
                title = vm.topicTitle,
                isStory = vm.isStory(),
                style = App.typography.h3,
                onTitleClick = remember(this@ArticleTopicDelegate, vm, articleStats) {{
                    eventTracker.articleTopicClicked(
                        topicId = vm.topicId,
                        articleId = articleStats.article.articleId,
                        articleTitle = articleStats.title,
                        objectTitle = articleStats.categoryObjectTitle)
                }},
                onStarClick = remember(this@ArticleTopicDelegate, vm, articleStats) {{
                    eventTracker.articleTopicStarClicked(
                        topicId = vm.topicId,
                        articleId = articleStats.article.articleId,
                        articleTitle = articleStats.title,
                        objectTitle = articleStats.categoryObjectTitle)
                }},
            )

            // No divider after the last item in the list
            if (vm.parentVMList.last() != vm) {
                VMDivider.lineDivider.Widget(Modifier)
            }

        }
    }
}
