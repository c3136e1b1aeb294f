/*
 * Models a newsfeed cluster made of optional header, required content and optional footer item
 * lists, drawn by ClusterWidget. setDOMTree links the cluster into its parent and then links every
 * child to its own section list, with the cluster as parent. The cluster's kind is read from
 * contentItem and the teasers: a dynamic box, a native cluster whose teasers are all sponsored, or
 * a plain cluster. That kind sets both the card display and the tracking label.
 */
package se.soltavex.features.newsfeed

import androidx.lifecycle.ViewModel
import kotlin.math.min

import se.soltavex.compose.widget.ClusterWidget
import se.soltavex.sdk.api.data.Box

class VMTeaserCluster(
    val header: List<VMItem>?,
    val content: List<VMItem>,
    val footer: List<VMItem>?
) : VMItem(), VMDecorationItem {
    override var widget: Widget = ClusterWidget
    override val decoration: VMDecoration? = null

    /**
     * Counted once at construction, so later changes to the content list are not reflected.
     */
    val teaserCount = content.count { it is VMArticleTeaser }

    override val dividerAfter: VMItem? by lazy {
        VMArticleTeaser.dividerAfterItem(this)
    }

    override val dividerBefore: VMItem? by lazy {
        VMArticleTeaser.dividerBeforeItem(this)
    }

    override val trackingContext: String by lazy {
        // The label is computed once and cached. A box without a readable Box name falls back to
        // plain "box".
        if (isDynamicBox) {
            (contentItem as? Box)?.let {
                "box:${it.name}"
            } ?: "box"
        } else if (isNativeCluster) {
            "nativeCluster"
        } else {
            "cluster"
        }
    }

    override fun setDOMTree(
        newsfeedContext: VMNewsfeedContext?,
        parentVMList: List<VMItem>?,
        parentVM: VMItem?,
        viewModel: ViewModel?
    ) {
        // The parent link is set before the children are wired.
        super.setDOMTree(newsfeedContext, parentVMList, parentVM, viewModel)

        header?.forEach {
            it.setDOMTree(newsfeedContext, header, this, viewModel)
        }

        content.forEach {
            it.setDOMTree(newsfeedContext, content, this, viewModel)
        }

        footer?.forEach {
            it.setDOMTree(newsfeedContext, footer, this, viewModel)
        }
    }

    // Puts a divider after each article teaser up to the last one, unless the content already has dividers.
    fun contentWithDividers(vm: VMTeaserCluster): List<VMItem> {
        if (content.any { it is VMDivider }) {
            return content
        }

        val contentWithDividers = mutableListOf<VMItem>()
        val filteredContent = content.filter { it !is VMUnknownItem }

        // Without a footer the last content item gets no divider. Example: three teasers and no
        // footer give stopAt = min(2, 1) = 1, so dividers follow indices 0 and 1 only. With a
        // footer stopAt is 2, and the last teaser gets one too. With no teasers, indexOf(null)
        // gives -1, and no dividers are added.
        val excludeOffset = if (footer.isNullOrEmpty()) 2 else 1
        val stopAt = min(
            filteredContent.indexOf(filteredContent.lastOrNull { it is VMArticleTeaser }),
            filteredContent.size - excludeOffset
        )
        // This single divider instance is inserted at every position.
        val divider = VMDivider.lineDividerForCluster(vm)

        filteredContent.forEachIndexed { i, item ->
            contentWithDividers.add(item)

            if (item is VMArticleTeaser && i <= stopAt)
                contentWithDividers.add(divider)
        }

        return contentWithDividers
    }

    override fun getAbsoluteTeaserLevelPosition(startIndex: Int): Int {
        return parentVMList.getAbsoluteTeaserLevelPosition(this, startIndex)
    }

    private val isDynamicBox: Boolean
        get() = (contentItem as? Box)?.isDynamicBox == true

    override fun showAsCard(): Boolean =
        isDynamicBox

    private val isNativeCluster: Boolean
        get() {
            // all() is true on an empty list, so a non-box cluster with no article teasers counts
            // as native.
            return !isDynamicBox && content.articleTeasers().all { it.isTeaserOrArticleSponsored() }
        }

    /**
     * Gives a 1-based position among the article teasers, or null when the teaser is not in this
     * cluster.
     */
    fun trackingPositionInBundle(teaser: VMArticleTeaser): Int? =
        content.articleTeasers().indexOf(teaser)
            .takeIf { it != -1 }?.let { it + 1 }
}
