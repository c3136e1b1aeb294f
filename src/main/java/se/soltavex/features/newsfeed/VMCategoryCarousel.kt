package se.soltavex.features.newsfeed

import androidx.lifecycle.ViewModel
import se.soltavex.compose.Dimen
import se.soltavex.compose.widget.CarouselWidget
import se.soltavex.sdk.api.content.Source

/**
 * Data bindning för att presentera innehaåll som ett axplock artiklar i en carousel
 *
 * @param categoryId Id för categorin läses in relevant innehåll utifrån.
 * @param categoryTitle Titel för kategorin.
 *
 */
data class VMCategoryCarousel(
    val categoryId: String,
    val categoryTitle: String?,
    override val spacingInformation: VMSpacingInformation? = VMSpacingInformation(
        leftPadding = Dimen.articleListItemMarginLarge,
        rightPadding = Dimen.articleListItemMarginLarge
    )
) : VMItem() {
    override val widget: Widget = CarouselWidget

    override fun setDOMTree(
        newsfeedContext: VMNewsfeedContext?,
        parentVMList: List<VMItem>?,
        parentVM: VMItem?,
        viewModel: ViewModel?
    ) {
        // Items inside the carousel are attributed to this category as their source. With no
        // context, null is passed on.
        val newsFeedContext = newsfeedContext?.copy(
            source = Source.CATEGORY,
            topTitle = this.categoryTitle,
            categoryOrTopicId = this.categoryId,
        )
        super.setDOMTree(
            newsFeedContext,
            parentVMList,
            parentVM,
            viewModel
        )
    }
}
