/*
 * Serves as the shared base for the latest-news feeds, tying their content to the read-history
 * setting and to login. initLatestTab runs once. It reads the setting, calls init, and then resets
 * the feed on later changes, and for subclasses with syncReadArticles it re-marks items on every
 * read-list emission. latestTabError swaps the state for a retryable placeholder when loading
 * isn't allowed. The same condition also silences shown-tracking for the for-you and read sources.
 */
package se.soltavex.features.newsfeed

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import se.soltavex.R
import se.soltavex.features.navigation.NavigationType
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.ArticleRef

abstract class LatestNewsfeedViewModel : NewsfeedViewModel() {

    /**
     * Set right after the coroutines launch, so a repeated call is skipped even before the setting
     * arrives.
     */
    private var isInitialized = false

    /**
     * Stays false until the first setting value arrives, and a null setting also counts as
     * disabled.
     */
    internal var isReadHistoryEnabled = false

    fun initLatestTab() {
        if (!isInitialized) {
            viewModelScope.launch {
                isReadHistoryEnabled = Omni.instance.settings.readHistoryFlow.first()?.saveEnabled ?: false
                // The feed loads once the setting is known, or it shows read history as off.
                init()

                // Later changes of the read history setting reset the feed
                Omni.instance.settings.readHistoryFlow
                    .drop(1)
                    .distinctUntilChanged()
                    .collectLatest {
                        // drop(1) skips the emission that first() already applied, so only later
                        // distinct values update the flag here.
                        isReadHistoryEnabled = it?.saveEnabled ?: false
                        reset()
                    }
            }

            if (syncReadArticles) {
                viewModelScope.launch {
                    Omni.instance.settings.readArticles
                        .collectLatest {
                            syncIsRead()
                        }
                }
            }
            isInitialized = true
        }
    }

    /**
     * Returns false when loading may proceed. Otherwise it replaces the whole state with one
     * inactive placeholder whose retry calls load with the same loadType, and returns true. For
     * example, read history enabled while logged out gives true.
     */
    protected fun latestTabError(loadType: LoadType): Boolean {
        val isLoggedIn = Omni.instance.session.isLoggedIn
        if (isReadHistoryEnabled && isLoggedIn) {
            return false
        }

        _state.value = State(
            _items = listOf(VMEmptyList.readHistoryInactive(contentSource) { load(loadType) }),
            timestamp = System.currentTimeMillis(),
        )
        return true
    }

    /**
     * Marks read every top-level teaser, and every teaser nested in a list teaser, whose
     * ArticleRef is in the current read set. Items without a ref are skipped, and nothing here
     * clears the flag.
     */
    protected fun syncIsRead() {
        val readArticles = Omni.instance.settings.readArticles.value.toSet()
        _state.value.items.forEach { item ->
            if (item is VMArticleListTeaser) {
                ArticleRef.fromArticle(item.article)?.let {
                    if (readArticles.contains(it)) {
                        item.setIsRead()
                    }
                }
                item.content.forEach { teaser ->
                    if (teaser is VMArticleTeaser) {
                        ArticleRef.fromArticle(teaser.article)?.let {
                            if (readArticles.contains(it)) {
                                teaser.setIsRead()
                            }
                        }
                    }
                }
            } else if (item is VMArticleTeaser) {
                ArticleRef.fromArticle(item.article)?.let {
                    if (readArticles.contains(it)) {
                        item.setIsRead()
                    }
                }
            }
        }
    }

    companion object {
        val persistedLatestSources: List<Source> = listOf(Source.LATEST, Source.LATEST_FOR_YOU)

        @StringRes
        fun latestTitleResId(source: Source): Int {
            return when(source) {
                Source.LATEST_FOR_YOU -> R.string.top_bar_news_filter_new
                Source.LATEST_READ -> R.string.top_bar_news_filter_read
                else -> R.string.top_bar_news_filter_all
            }
        }
    }

    override fun triggerNewsFeedShownTracking(navigationType: NavigationType) {
        // These sources are tracked only when read history is enabled and the user is logged in,
        // the same check latestTabError makes.
        if (contentSource == Source.LATEST_FOR_YOU || contentSource == Source.LATEST_READ) {
            val isLoggedIn = Omni.instance.session.isLoggedIn
            if (isReadHistoryEnabled && isLoggedIn) {
                super.triggerNewsFeedShownTracking(navigationType)
            }
        } else {
            super.triggerNewsFeedShownTracking(navigationType)
        }
    }

    /**
     * This is lazy because contentSource is a subclass override that is still uninitialized while
     * this base constructor runs.
     */
    override val emptyListItem: VMEmptyList by lazy {
        VMEmptyList.readHistoryEmpty(contentSource)
    }

    abstract val syncReadArticles: Boolean
}
