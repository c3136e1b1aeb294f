/*
 * Models a teaser cluster: the header, content items and footer are each linked into the DOM tree
 * with the cluster as parent, and tracking data comes from the content. Read state lives in
 * Compose state, so setIsRead updates whatever reads decoration. contentWithDividers builds the
 * display list and adds one shared divider item before each article teaser.
 */
package se.soltavex.features.newsfeed

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import kotlin.math.min

import se.soltavex.compose.widget.TeaserClusterWidget
import se.soltavex.sdk.api.data.Article

/**
 * View model of a teaser cluster made of a header, content items and a footer.
 */
class VMArticleListTeaser(
    val header: VMTeaserHeader,
    val content: List<VMItem>,
    val footer: VMTeaserFooter,
    val name: String?,
    val style: Article.Style,
    initialDecoration: VMDecoration = style.toVM()
) : VMItem() {
    override val isClickable: Boolean = false

    /**
     * Compose state, so readers of decoration see the change made by setIsRead.
     */
    private val _decoration = mutableStateOf(initialDecoration)
    override val decoration: VMDecoration get() = _decoration.value

    override val widget: Widget = TeaserClusterWidget

    val isSingleArticleContent by lazy { content.filterIsInstance<VMArticleTeaser>().size == 1 }

    val teaserCount = content.count { it is VMArticleTeaser }

    override val dividerAfter: VMItem? by lazy {
        VMArticleTeaser.dividerAfterItem(this)
    }

    override val dividerBefore by lazy {
        VMArticleTeaser.dividerBeforeItem(this)
    }

    override val trackingContext: String by lazy {
        // A cluster that is not a dynamic box counts as nativeCluster when all its article teasers
        // are sponsored. This includes a cluster with no article teasers, since all() is then
        // true.
        if (this.isDynamicBox()) "box:${this.name}" else if (isNativeCluster()) "nativeCluster" else "cluster"
    }

    fun isDynamicBox(): Boolean {
        return this.header.type == VMTeaserHeader.Type.DynamicBox
    }

    override fun showAsCard() = isDynamicBox()

    private fun isNativeCluster() = !isDynamicBox() &&
        content.articleTeasers().all { it.isTeaserOrArticleSponsored() }

    override fun setDOMTree(
        newsfeedContext: VMNewsfeedContext?,
        parentVMList: List<VMItem>?,
        parentVM: VMItem?,
        viewModel: ViewModel?
    ) {
        // Super runs first. Each child is then given this cluster as parent and its own list as
        // siblings.
        super.setDOMTree(newsfeedContext, parentVMList, parentVM, viewModel)

        header.setDOMTree(newsfeedContext, header.items, this, viewModel)

        for (item in content) {
            item.setDOMTree(
                newsfeedContext,
                content,
                this,
                viewModel
            )
        }

        footer.setDOMTree(newsfeedContext, footer.items, this, viewModel)
    }

    fun contentWithDividers(vm: VMArticleListTeaser): List<VMItem> {
        val withoutDividers = content.filter { it !is VMLineDivider }
        val list = mutableListOf<VMItem>()
        val filteredVmItems = withoutDividers.filter { it !is VMUnknownItem }
        // A non-empty footer lets a divider follow the final teaser. Example: three teasers and an
        // empty footer give min(2, 3 - 2) = 1, so nothing follows index 2. A non-empty footer
        // gives min(2, 2) = 2, so a trailing divider is added.
        val footerCount = if (footer.items?.isNotEmpty() == true) 1 else 2
        // Don't show last VMLineDivider
        val lastArticleIndex =
            min(
                filteredVmItems.indexOf(filteredVmItems.lastOrNull { it is VMArticleTeaser }),
                filteredVmItems.size - footerCount
            )

        VMLineDivider.lineDividerForCluster(vm).let { vmLine ->
            filteredVmItems.forEachIndexed { index, vm ->
                list.add(vm)

                val next = filteredVmItems.getOrNull(index + 1)
                // With no article teaser, indexOf returns -1, so every index is past the limit and
                // no divider is added.
                if ((next !is VMArticleTeaser && next != null) || index > lastArticleIndex) return@forEachIndexed

                list.add(vmLine)
            }
        }

        return list
    }

    /**
     * Returns the position (1-indexed) of [teaser] among the article teasers of this cluster,
     * or null if it is not part of it.
     */
    fun trackingPositionInBundle(teaser: VMArticleTeaser): Int? {
        val index = content.articleTeasers().indexOf(teaser)
        return if (index == -1) null else index + 1
    }

    /**
     * Marks the decoration of this cluster as read.
     */
    fun setIsRead() {
        _decoration.value = decoration.copy(isRead = true)
    }
}
