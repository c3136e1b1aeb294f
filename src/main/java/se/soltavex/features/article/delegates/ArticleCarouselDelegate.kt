/*
 * Draws a carousel row in Compose for VMArticleCarousel items. It asks an injected
 * CarouselViewModel to load the articles for the item's story id, then shows a shimmer, a retry
 * prompt or the carousel, depending on the state of the matching loaded entry. Each recomposition
 * copies the loaded articles onto the item model and tags them as topic content before drawing.
 * Loads happen once per story id through LaunchedEffect, again as a forced LoadType.Load when the
 * item's refreshContent flag is set, and whenever the user taps retry.
 */
package se.soltavex.features.article.delegates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import org.koin.compose.koinInject
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.Retry
import se.soltavex.compose.SubscribeTopicTitle
import se.soltavex.compose.pxToDp
import se.soltavex.compose.widget.CarouselWidget
import se.soltavex.features.article.VMArticleCarousel
import se.soltavex.features.article.viewmodel.CarouselViewModel
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMItem.VMContext
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source
import se.soltavex.viewmodel.ItemState
import se.soltavex.views.VMAdapterDelegate

object ArticleCarouselDelegate : VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMArticleCarousel
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {

        // The cast throws if anything other than a VMArticleCarousel reaches Content, so the
        // adapter must route only items that isForViewType accepted.
        val vmArticleCarousel = vm as VMArticleCarousel

        // Nothing to show without a story to load the carousel from
        vmArticleCarousel.carouselStoryId ?: return

        val carouselViewModel: CarouselViewModel = koinInject()
        val articleCarouselList = carouselViewModel.articleLists

        // The effect is keyed on the story id, so the cache-or-load request runs on first
        // composition and again only when the id changes, not on every recomposition.
        LaunchedEffect((vm as VMArticleCarousel).carouselStoryId) {
            carouselViewModel.load(
                loadType = LoadType.CacheOrLoad,
                id = (vm as VMArticleCarousel).carouselStoryId,
                VMContext = VMContext.topicContext
            )
        }

        // The view model holds lists for several carousels, and the one for this story is found by
        // matching id. If none is loaded yet, articleCarousel is null, the item keeps its existing
        // articles and the state branch below shows the shimmer.
        val articleCarousel = articleCarouselList.find { it.id == vmArticleCarousel.carouselStoryId }
        articleCarousel?.let { vmArticleCarousel.articles = it.item }
        // This runs on every recomposition, so articles from the view model and any already on the
        // item all carry the topic listing type, source and parent article id.
        vmArticleCarousel.articles.forEach {
            it.listingType = NewsfeedType.TOPIC
            it.contentSource = Source.TOPIC
            it.parentArticleId = vmArticleCarousel.parentArticleId
        }

        // This load is called directly during composition rather than in an effect. Clearing the
        // flag right after it keeps the forced load from repeating on each recomposition.
        if (vmArticleCarousel.refreshContent) {
            carouselViewModel.load(
                loadType = LoadType.Load,
                id = vmArticleCarousel.carouselStoryId,
                VMContext = VMContext.topicContext
            )
            vmArticleCarousel.refreshContent = false
        }

        Column(
            Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.background_secondary))
                .padding(bottom = pxToDp(vmArticleCarousel.bottomPadding)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SubscribeTopicTitle(
                topicId = vmArticleCarousel.carouselStoryId,
                title = vmArticleCarousel.carouselTitle,
                isStory = vmArticleCarousel.isStory,
                style = App.typography.h2,
                onTitleClick = {
                    eventTracker.click(vm)
                }
            )

            // A null state means no list for this story exists in the view model yet.
            when (articleCarousel?.state) {
                ItemState.Failed ->
                    Retry(modifier = Modifier
                        .fillMaxWidth()
                        .height(Dimen.carouselHeight),
                        onRetry = {
                            carouselViewModel.load(
                                loadType = LoadType.Load,
                                id = (vm as VMArticleCarousel).carouselStoryId,
                                VMContext = VMContext.topicContext
                            )
                        })

                // Init, Sync, Fetching and the not-yet-loaded null case all show the shimmer
                // placeholder instead of the carousel.
                ItemState.Init, ItemState.Sync, ItemState.Fetching, null -> {
                    CarouselWidget.Shimmer(vm, modifier)
                }

                ItemState.Success -> {
                    CarouselWidget.Content(vm, modifier)
                }
            }
        }

    }
}
