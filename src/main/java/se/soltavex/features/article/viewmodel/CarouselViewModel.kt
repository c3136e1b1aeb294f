/*
 * Loads the articles for one carousel item and publishes them as a list of view models that the UI
 * can observe. Construction starts the first load at once. Each load fetches the content for the
 * item's category or topic id. It converts the loaded articles into carousel articles and links
 * each one to the whole list and to this view model. The result replaces the published list. If
 * anything in that chain throws, the list is replaced by a single empty-list item whose retry
 * action runs the same load again.
 */
package se.soltavex.features.article.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import se.soltavex.compose.widget.EmptyListActions
import se.soltavex.features.article.VMArticleCarousel
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMEmptyList
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.toVMCarouselArticle
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.flatMapLoadedArticles
import timber.log.Timber

class CarouselViewModel(
    private val vmItem: VMItem
): ViewModel() {
    /**
     * Starts as an empty list, so observers see no items until the first load finishes.
     */
    private val _articles = MutableStateFlow(listOf<VMItem>())
    val articles: StateFlow<List<VMItem>> = _articles.asStateFlow()
    /**
     * Fixed once at construction from vmItem, so the source choice below never changes between
     * loads.
     */
    private val isArticle = vmItem is VMArticleCarousel

    init {
        load()
    }

    /**
     * Each call launches its own coroutine, so repeated calls (for example from retry) can
     * overlap, and whichever finishes last sets the list.
     */
    fun load(loadType: LoadType = LoadType.CacheOrLoad) {
        Timber.tag("CarouselViewModel").d("load: $loadType for ${vmItem.categoryOrTopicId} - ${vmItem.topTitle}")
        viewModelScope.launch {
            runCatching {
                Omni.getInstance().content.getContent(
                    getTopicOrCategorySource(vmItem),
                    loadType,
                    vmItem.categoryOrTopicId
                ).items.flatMapLoadedArticles().map {
                    // Happens inside runCatching, so a conversion failure takes the same retry
                    // path as a failed fetch.
                    it.toVMCarouselArticle()
                }
            }.onSuccess { articles ->
                articles.onEach { article ->
                    article.setDOMTree(
                        vmItem.toVMNewsfeedContext(vmItem.newsfeedType ?: NewsfeedType.TOPIC, getTopicOrCategorySource(vmItem)),
                        articles,
                        viewModel = this@CarouselViewModel
                    )
                }
                // Published only after every article has its tree set, so observers never receive
                // unlinked articles.
                _articles.value = articles
            }.onFailure {
                _articles.value = listOf(
                    VMEmptyList(
                        action = EmptyListActions.Retry {
                            // Retries with the load type that failed, not the default.
                            load(loadType)
                        }
                    )
                )
            }
        }
    }

    /**
     * The article-carousel check comes first, so a VMArticleCarousel whose contentSource is
     * CATEGORY still yields STORY; any other item yields CATEGORY only for a CATEGORY source and
     * TOPIC otherwise.
     */
    private fun getTopicOrCategorySource(item: VMItem) = when {
        isArticle -> Source.STORY
        item.contentSource == Source.CATEGORY -> Source.CATEGORY
        else -> Source.TOPIC
    }
}
