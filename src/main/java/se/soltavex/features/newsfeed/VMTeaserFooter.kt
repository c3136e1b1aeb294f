package se.soltavex.features.newsfeed

import androidx.lifecycle.ViewModel

import se.soltavex.compose.widget.TeaserFooterWidget
import se.soltavex.sdk.api.data.Article

// Footer of a teaser; article and decoration come from the parent item.
class VMTeaserFooter(
    val items: List<VMItem>?
) : VMItem() {

    override val widget: Widget = TeaserFooterWidget

    override val decoration: VMDecoration?
        get() = parentVM?.decoration

    override var article: Article?
        get() = parentVM?.article
        set(value) {
            // Ignored, the article is taken from the parent
        }

    override fun setDOMTree(
        newsfeedContext: VMNewsfeedContext?,
        parentVMList: List<VMItem>?,
        parentVM: VMItem?,
        viewModel: ViewModel?
    ) {
        // Sets up this footer's own tree before its children are attached to it.
        super.setDOMTree(newsfeedContext, parentVMList, parentVM, viewModel)

        items?.forEach {
            // Each child gets this footer as its parent but shares the footer's parent list.
            it.setDOMTree(newsfeedContext, parentVMList, this, viewModel)
        }
    }
}
