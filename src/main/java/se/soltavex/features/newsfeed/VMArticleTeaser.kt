/*
 * Builds the view model for one article teaser in a news feed from the item's article. It derives
 * the display fields (title, text, date, image resource), the read-state decoration, the
 * navigation context for opening the article, tracking metadata and the dividers placed around the
 * item. Most values are lazy, so each one is computed on first read from the article, feed type
 * and parent at that moment, then cached. The companion decides divider placement by walking
 * neighbouring items, skipping ads, unknown items, cards and slots. It then combines card style
 * and feed type to choose a large vertical space, a line or nothing.
 */
package se.soltavex.features.newsfeed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.widget.SmallArticleWidget
import se.soltavex.features.article.NewsfeedContext
import se.soltavex.features.article.titleLineBreak
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.features.newsfeed.teaserresources.TeaserResource
import se.soltavex.features.search.VMSearchHeader
import se.soltavex.sdk.api.data.Teaser
import se.soltavex.sdk.api.data.swipeEnabled
import se.soltavex.stats.models.pulse.Layout
import se.soltavex.stats.models.pulse.Placement
import se.soltavex.utils.isInDarkMode
import se.soltavex.utils.toFormattedDate
import se.soltavex.utils.toSpanTimeInMinutes

open class VMArticleTeaser : VMItem()  {
    /**
     * Seed for playVideo, read only once, when playVideo is first accessed.
     */
    private var autoPlay = false

    override val widget: VMItem.Widget = SmallArticleWidget

    /**
     * These lazy fields dereference article with !!, so article must be set before any of them is
     * first read; the result is cached afterwards.
     */
    val id by lazy { article!!.articleId }
    val title by lazy { article!!.title.value }

    val titleLineBreak: LineBreak by lazy { titleLineBreak(article!!) }

    val displayTitle by lazy { article!!.teaserDisplayTitle() }

    /**
     * Falls back to an empty string when the article has no teaser text.
     */
    val text by lazy { article!!.teaserText ?: "" }

    val vignetteText by lazy { article!!.storyVignette?.title }

    val sponsored by lazy { article!!.isSponsored }

    /**
     * Null when the vignette, its supertag or the supertag title is missing.
     */
    val superTag by lazy { article!!.storyVignette?.supertag?.title?.uppercase() }

    /**
     * Breaking cards get no resource. Info cards prefer the vignette icon image, with its URL
     * picked for the current dark or light mode, and fall back to the article's own resource when
     * there is no icon URL.
     */
    val teaserResource by lazy {
        when {
            (article?.isBreakingCard == true) -> null
            (article?.isInfoCard == true) -> article?.storyVignette?.iconImage?.url?.let {
                TeaserResource.ExternalImageTeaser(
                    bitmapPath = it.getUrl(App.instance.isInDarkMode())
                )
            } ?: article!!.toTeaserResource()
            else -> article!!.toTeaserResource()
        }
    }

    val playVideo by lazy { mutableStateOf(autoPlay) }

    /**
     * False at least for breaking cards, since teaserResource is null for them.
     */
    fun hasResource() = teaserResource != null

    /**
     * Prefers the updated time over the published time; null when the article has no changes
     * block.
     */
    val date by lazy { article!!.changes?.let { it.updated ?: it.published } }

    /**
     * Sponsored teasers get an empty string. The TOP feed keeps the raw date so getBottomLabelText
     * can turn it into a span time, and other feeds get the formatted date.
     */
    val publishedFormatted by lazy {
        if (!article!!.isTeaserSponsored) {
            when {
                (newsfeedType == NewsfeedType.TOP) -> date
                else -> date?.toFormattedDate()
            }
        } else {
            ""
        }

    }

    val sponsor by lazy {
        article!!.sponsor
    }

    /**
     * A sponsor name takes precedence over the category title.
     */
    val categoryTitle: String? by lazy {
        return@lazy article!!.sponsor ?: article!!.category?.title
    }

    /**
     * Held in Compose state so that setIsRead triggers recomposition; an article without a style
     * gets a default VMDecoration.
     */
    private val _decoration by lazy { mutableStateOf(article?.style?.toVM() ?: VMDecoration()) }
    override val decoration: VMDecoration
        get() = _decoration.value

    /**
     * Not clickable when there is no article or its id is the literal "0".
     */
    override val isClickable: Boolean by lazy { !(article == null || article!!.articleId == "0") }

    fun setIsRead() {
        // copy keeps every other decoration field and flips only isRead.
        _decoration.value = _decoration.value.copy(isRead = true)
    }

    /**
     * Requires contentSource to be non-null.
     */
    val newsfeedContext: NewsfeedContext by lazy {
        val swipeEnabled = article!!.swipeEnabled(
            source = contentSource!!
        )
        NewsfeedContext(
            parentArticleId = parentArticleId,
            categoryOrTopicId = categoryOrTopicId,
            source = contentSource!!,
            newsFeedType = newsfeedType,
            articleIds = when {
                // With swipe enabled, every article teaser in the root list that is itself
                // swipe-enabled for the same source contributes its id, so the reader can page
                // through them in feed order.
                swipeEnabled -> rootVMList().articleTeasers().mapNotNull { it.article }.filter {
                    it.swipeEnabled(
                        source = contentSource!!
                    )
                }.map{ it.articleId }
                else -> listOf(article!!.articleId)
            },
            topBarTitle = when {
                // The swipe title uses the list's topTitle and falls back to a fixed label when
                // that is null.
                swipeEnabled -> (this@VMArticleTeaser.topTitle ?: "Nyheter")
                article!!.isArticleSponsored -> "ANNONS"
                else -> article!!.titleValue
            },
            isSwipeEnable = swipeEnabled
        )
    }

    override val navigationRoute by lazy { ArticleRoute(articleId = article!!.articleId, newsfeedContext = newsfeedContext) }

    @Composable
    override fun margin(): Dp =
        if (isSponsor() && isInDynamicBox()) Dimen.articleListItemMarginLarge else 0.dp

    /**
     * Bookmarks always show as cards. Otherwise listing-style feeds, sponsors, story feeds and
     * nested teasers do not. Example: a LATEST teaser gives false, while a non-sponsored TOP
     * teaser without a parent gives true.
     */
    override fun showAsCard(): Boolean =
            newsfeedType == NewsfeedType.BOOKMARKS ||
                    !(newsfeedType == NewsfeedType.RIGHT_COLUMN
                    || newsfeedType == NewsfeedType.LATEST
                    || newsfeedType == NewsfeedType.SUBSCRIPTIONS_CHRONOLOGICAL
                    || newsfeedType == NewsfeedType.LATEST_FOR_YOU
                    || newsfeedType == NewsfeedType.LATEST_READ
                    || isSponsor()
                    || newsfeedType == NewsfeedType.STORY
                    || parentVM != null)

    /**
     * elementSize compares against exactly 2f, so a subclass that overrides this ratio reports
     * "small".
     */
    open val imageRatio: Float = 2f

    override val trackViewEvents: Boolean = true
    override val trackClickEvents: Boolean = true

    /**
     * Only set when the parent is an article list teaser; null otherwise.
     */
    private val trackingPositionInBundle: Int? by lazy { (parentVM as? VMArticleListTeaser)?.trackingPositionInBundle(this) }

    /**
     * Lowercased teaser layout name, or an empty string when any link in the chain is missing.
     */
    val trackingTeaserSize: String by lazy {
        article?.teaser?.layout?.value?.lowercase()
            ?: ""
    }

    open val elementSize: String by lazy {
        if (isFrontPage()) if (imageRatio == 2f) "large" else "small" else "small"
    }

    open val trackingLayout: Layout? by lazy {
        Layout(
            elementSize = elementSize,
            imageUrl = this@VMArticleTeaser.teaserResource?.getUrl(imageRatio),
            name = trackingTeaserSize,
        )
    }

    open val trackingPlacement: Placement? by lazy {
        // Absolute position counts teasers across the whole parent list; curateContext is only set
        // on the front page.
        Placement(
            primaryPosition = parentVMList.getAbsoluteTeaserLevelPosition(this),
            positionInBundle = trackingPositionInBundle,
            curateContext = if (isFrontPage()) "Frontpage" else null
        )
    }

    val absoluteTeaserLevelPosition: Int by lazy { parentVMList.getAbsoluteTeaserLevelPosition(this) }

    val trackingPageType: String by lazy {
        // Both TOP and LATEST count as front page for tracking, unlike isFrontPage, which covers
        // only TOP.
        if (newsfeedType == NewsfeedType.TOP || newsfeedType == NewsfeedType.LATEST) "Frontpage" else "Listing"
    }

    fun isPremiumAccessLevel() = article?.isPremium == true

    override val trackingEngagementIntent: String = "Read"

    /**
     * With teaser data, the footer type decides the label: TIMESTAMP shows the date and BADGE
     * shows the premium label or, when showIfSponsor is set, the sponsor label. Without teaser
     * data, premium wins, explaining and long-form articles get nothing, and otherwise the date is
     * shown.
     */
    open fun getBottomLabelText(showIfSponsor: Boolean = false): String? =
        if (article?.teaser != null) {
            when (article?.teaser?.footer?.type) {
                Teaser.FooterType.TIMESTAMP -> when {
                    // A null publishedFormatted or a failed conversion both end as an empty label,
                    // because the catch covers the !! too.
                    newsfeedType == NewsfeedType.TOP -> try {
                        publishedFormatted!!.toSpanTimeInMinutes()
                    } catch (e: Throwable) {
                        ""
                    }
                    else -> publishedFormatted
                }
                Teaser.FooterType.BADGE -> when {
                    isPremium() -> "Omni Mer"
                    showIfSponsor && isTeaserOrArticleSponsored() -> "Annons"
                    article?.isClassExplaining == true || article?.isClassLongForm == true -> null
                    else -> null
                }
                else -> null
            }
        } else when {
            isPremium() -> "Omni Mer"
            article?.isClassExplaining == true || article?.isClassLongForm == true -> null
            newsfeedType == NewsfeedType.TOP -> try {
                publishedFormatted!!.toSpanTimeInMinutes()
            } catch (e: Throwable) {
                ""
            }
            else -> publishedFormatted
        }

    open val bottomLabelTextStyle: TextStyle
        get() = when {
            else -> when {
                isPremium() -> App.typography.underline2
                else -> App.typography.underline
            }
        }

    @Composable
    fun textPrimaryColor(): Color = getDecorationStyleOrDefault(colors.text, decoration)

    @Composable
    fun textSecondaryColor(): Color = getDecorationStyleOrDefault(colors.textSubdued, decoration)


    /**
     * Blocks card styling for nested teasers and for listing, search, topic and story feeds
     * regardless of showAsCard.
     */
    override fun forceNoCardStyle(): Boolean {
        return (parentVM != null
                || newsfeedType == NewsfeedType.TOPIC
                || newsfeedType == NewsfeedType.SEARCH
                || newsfeedType == NewsfeedType.STORY
                || newsfeedType == NewsfeedType.LATEST
                || newsfeedType == NewsfeedType.SUBSCRIPTIONS_CHRONOLOGICAL
                || newsfeedType == NewsfeedType.LATEST_FOR_YOU
                || newsfeedType == NewsfeedType.LATEST_READ
                || newsfeedType == NewsfeedType.RIGHT_COLUMN)
    }

    open fun vignette() = vignetteText

    fun isTeaserOrArticleSponsored(): Boolean = article?.isSponsored == true

    private fun isFrontPage(): Boolean = newsfeedType == NewsfeedType.TOP

    /**
     * False when the parent is missing or is not an article list teaser.
     */
    fun isInDynamicBox() = (parentVM as? VMArticleListTeaser)?.isDynamicBox() == true

    override val dividerAfter: VMItem? by lazy {
        dividerAfterItem(this)
    }
    override val dividerBefore: VMItem? by lazy {
        dividerBeforeItem(this)
    }

    companion object {
        /**
         * Branch order matters. A following card gets nothing, a multi-article list teaser gets a
         * large space, and nested items get nothing. In listing-style feeds the next neighbour
         * decides: no divider before date or search headers, a line or space before list teasers,
         * a line before anything else, and none at the end of the list. All other feeds get a
         * large space.
         */
        fun dividerAfterItem(vm: VMItem): VMItem? {
            val nextItem = vm.nextItemForDivider()
            return when {
                (nextItem?.showAsCard() == true) -> null
                (vm is VMArticleListTeaser && !vm.isSingleArticleContent) -> VMVerticalSpaceDivider.large
                (vm.parentVM != null) -> null
                (vm.newsfeedType == NewsfeedType.LATEST || vm.newsfeedType == NewsfeedType.LATEST_FOR_YOU || vm.newsfeedType == NewsfeedType.LATEST_READ || vm.newsfeedType == NewsfeedType.SEARCH || vm.newsfeedType == NewsfeedType.TOPIC || vm.newsfeedType == NewsfeedType.RIGHT_COLUMN || vm.newsfeedType == NewsfeedType.SUBSCRIPTIONS_CHRONOLOGICAL || vm.newsfeedType == NewsfeedType.STORY) -> when (nextItem) {
                    is VMDateHeader -> null
                    is VMSearchHeader -> null
                    is VMArticleListTeaser -> if (nextItem.isSingleArticleContent) VMLineDivider.lineDivider(vm) else VMVerticalSpaceDivider.large
                    else -> nextItem?.let { VMLineDivider.lineDivider(vm) }
                }
                else -> VMVerticalSpaceDivider.large
            }
        }

        // Skips ads, unknown items, cards and slots when looking for the neighbour a divider relates to
        private fun VMItem.nextItemForDivider(): VMItem? =
            if (nextItem is VMBannerAd || nextItem is VMUnknownItem || nextItem?.isCard() == true || nextItem is VMSlot) {
                // Recurses along the chain until it reaches an item that is not skipped, or null
                // at the end.
                nextItem?.nextItemForDivider()
            } else {
                nextItem
            }

        private fun VMItem.previousItemForDivider(): VMItem? =
            if (previousItem is VMBannerAd || previousItem is VMUnknownItem || previousItem?.isCard() == true || previousItem is VMSlot) {
                // Mirror of nextItemForDivider, walking backwards.
                previousItem?.previousItemForDivider()
            } else {
                previousItem
            }

        /**
         * Adds a large space only where a card follows a non-card item, or for the first item of a
         * non-listing feed; nested items never get one.
         */
        fun dividerBeforeItem(vm: VMItem): VMItem? {
            val previousItem = vm.previousItemForDivider()
            return when {
                (vm.parentVM != null) -> null
                (vm.showAsCard() && previousItem != null && !previousItem.showAsCard()) -> VMVerticalSpaceDivider.large
                (vm.newsfeedType == NewsfeedType.LATEST || vm.newsfeedType == NewsfeedType.LATEST_FOR_YOU || vm.newsfeedType == NewsfeedType.LATEST_READ || vm.newsfeedType == NewsfeedType.SEARCH || vm.newsfeedType == NewsfeedType.TOPIC || vm.newsfeedType == NewsfeedType.STORY || vm.newsfeedType == NewsfeedType.RIGHT_COLUMN || vm.newsfeedType == NewsfeedType.SUBSCRIPTIONS_CHRONOLOGICAL) -> when (previousItem) {
                    null -> null
                    else -> null
                }
                else -> if (previousItem == null) VMVerticalSpaceDivider.large else null
            }
        }
    }
}

/**
 * Length of the vignette in front of the title in displayTitle, 0 when there is none.
 */
fun VMArticleTeaser.titleVignetteLength(): Int {
    val article = article ?: return 0
    // Breaking and info cards compare against the article title, which matches how
    // teaserDisplayTitle is expected to be built for them. Other articles compare against the
    // teaser title when it is present.
    val titleText = if (article.isBreakingCard || article.isInfoCard) article.title.value else article.teaser?.title?.value ?: article.title.value
    // Example: with a displayTitle of 18 characters and a title of 8, the result is 10. A
    // displayTitle shorter than the title gives 0 rather than a negative length.
    return (displayTitle.length - titleText.length).coerceAtLeast(0)
}
