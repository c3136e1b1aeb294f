/*
 * Models a carousel feed item that holds a list of child items for an article and is drawn by
 * CarouselWidget. It adds a line divider before itself and offers a topic route built from the
 * inherited categoryOrTopicId and topTitle. When its DOM tree is set, it hands its own title and
 * topic id down through a copied newsfeed context.
 */
package se.soltavex.features.article

import androidx.lifecycle.ViewModel
import se.soltavex.compose.widget.CarouselWidget
import se.soltavex.features.navigation.Route
import se.soltavex.features.navigation.routes.TopicRoute
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMLineDivider
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.content.Source

/**
 * articles and refreshContent are var, so they can be replaced after construction.
 */
data class VMArticleCarousel(
    val articleId: String,
    val source: Source,
    override var parentArticleId: String?,
    var articles: List<VMItem> = listOf(),
    var refreshContent: Boolean = false,
    override val decoration: VMDecoration?,
    override val spacingInformation: VMSpacingInformation?,
) : VMItem() {

    /**
     * Created once at construction, passing this carousel to the divider factory.
     */
    override val dividerBefore: VMItem = VMLineDivider.lineDividerWithBackground(this)

    override val widget: Widget = CarouselWidget

    override val trackingUIElementType: String = "Button"

    /**
     * Computed once on first access: null if either categoryOrTopicId or topTitle is null at that
     * point, otherwise a TopicRoute with this item's source.
     */
    override val navigationRoute: Route? by lazy {
        TopicRoute(
            id = categoryOrTopicId ?: return@lazy null,
            topBarTitle = topTitle ?: return@lazy null,
            source = source,
        )
    }

    override fun setDOMTree(
        newsfeedContext: VMNewsfeedContext?,
        parentVMList: List<VMItem>?,
        parentVM: VMItem?,
        viewModel: ViewModel?,
    ) {

        // With a null newsfeedContext, null is passed on; otherwise a copy that overrides only
        // topTitle and categoryOrTopicId, leaving the caller's context unchanged.
        super.setDOMTree(
            newsfeedContext = newsfeedContext?.copy(
                topTitle = topTitle,
                categoryOrTopicId = categoryOrTopicId,
            ),
            parentVMList = parentVMList,
            parentVM = parentVM,
            viewModel = viewModel,
        )
    }
}
