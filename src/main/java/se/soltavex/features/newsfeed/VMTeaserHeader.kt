/*
 * Groups a teaser header's child item and action view models under one node drawn by
 * TeaserHeaderWidget. It keeps no article or decoration of its own: both are read through the
 * parent view model, and writes to the article are dropped.
 */
package se.soltavex.features.newsfeed

import androidx.lifecycle.ViewModel

import se.soltavex.compose.widget.TeaserHeaderWidget
import se.soltavex.sdk.api.data.Article

class VMTeaserHeader(
    val type: Type,
    val items: List<VMItem>?,
    val actions: List<VMItem>? = null,
) : VMItem() {
    enum class Type {
        Cluster,
        DynamicBox,
    }
    override val widget: Widget = TeaserHeaderWidget
    override var article: Article?
        get() = parentVM?.article
        set(_) {}
    override val decoration: VMDecoration? get() = parentVM?.decoration

    override fun setDOMTree(
        newsfeedContext: VMNewsfeedContext?,
        parentVMList: List<VMItem>?,
        parentVM: VMItem?,
        viewModel: ViewModel?
    ) {
        super.setDOMTree(newsfeedContext, parentVMList, parentVM, viewModel)
        // Each child item and action gets the same context, parent list and parent as the header,
        // not the header itself as its parent.
        items?.forEach {
            it.setDOMTree(newsfeedContext, parentVMList, parentVM, viewModel)
        }
        actions?.forEach {
            it.setDOMTree(newsfeedContext, parentVMList, parentVM, viewModel)
        }
    }
}
