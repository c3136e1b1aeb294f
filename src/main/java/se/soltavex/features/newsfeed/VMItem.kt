/*
 * The base model for every row that a feed, article page or menu draws. setDOMTree links an item
 * to its sibling list, parent item, owning view model and feed context, and the neighbour,
 * root-list and position helpers read those links. Widget() draws the item through its widget
 * object and reports each layout pass to onGloballyPositioned, which drives view tracking, the
 * one-off first-view action and the repeating screen-entry actions. Taps go through onItemClick,
 * and the companion puts items into lazy lists keyed by uniqueId.
 */
package se.soltavex.features.newsfeed

import androidx.annotation.ColorRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.soltavex.R
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.getPrimaryColor
import se.soltavex.events.EventTracker
import se.soltavex.features.navigation.Route
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.ContentItem
import se.soltavex.sdk.api.data.ResourceItem

/**
 * One item of a feed, article page or menu: its data, its place in the list it belongs to
 * (setDOMTree), its look (widget) and its click, view and screen-entry behaviour.
 */
open class VMItem : KoinComponent {

    /** Draws an item. Every hook defaults to drawing nothing and "no card styling". */
    interface Widget {
        /**
         * This draws the item itself. The item is passed back in, so one shared widget object can
         * serve many items.
         */
        @Composable
        fun Content(vm: VMItem, modifier: Modifier) {}

        @Composable
        fun Shimmer(item: VMItem, modifier: Modifier) {}

        /**
         * This is nullable, so a widget with no border supplies no lambda; the default is null.
         */
        val cardBorderStroke: (@Composable (VMItem) -> BorderStroke?)?
            get() = null
        val cardElevation: Dp
            get() = 0.dp

        /**
         * These hooks take the item, so one widget object can vary its card look from item to
         * item.
         */
        fun forceNoCardStyle(item: VMItem): Boolean = false
        fun horizontalMargin(item: VMItem): Dp = 0.dp
        fun cornerRadius(item: VMItem): Dp? = null

        companion object {
            /** Draws nothing. */
            val empty: Widget = object : Widget {
                @Composable
                override fun Content(vm: VMItem, modifier: Modifier) {}
            }
        }
    }

    /** The feed an item is shown in; children of an item inherit it through setDOMTree. */
    data class VMNewsfeedContext(
        val newsfeedType: NewsfeedType? = null,
        val source: Source? = null,
        val topTitle: String? = null,
        val categoryOrTopicId: String? = null,
        val id: String? = null,
        val searchQuery: String? = null,
    ) {
        companion object {
            /**
             * These presets set only the type and source, and the title and ids stay null.
             */
            val searchContext = VMNewsfeedContext(NewsfeedType.SEARCH, Source.SEARCH)
            val subscriptionsCarousel = VMNewsfeedContext(NewsfeedType.SUBSCRIPTIONS_SUBJECT, Source.SUBSCRIPTIONS_SUBJECT)
            val topicContext = VMNewsfeedContext(NewsfeedType.TOPIC, Source.TOPIC)
        }
    }

    /** How far an article page was read, in percent of its height and in pixels. */
    data class ScrollingState(
        val maxPageViewPercentage: Int,
        val pageViewPercentage: Int,
        val maxPageScrollPosition: Int,
        val pageScrollPosition: Int,
    )

    /**
     * Koin resolves this lazily on first access, so the tracker is looked up only when a view or
     * click is actually tracked.
     */
    val eventTracker: EventTracker by inject()

    open val widget: Widget = Widget.empty
    open val decoration: VMDecoration? = null
    open val groupInformation: GroupInformation? = null
    open val spacingInformation: VMSpacingInformation? = null
    /**
     * Widget() draws these right before and after the item's own content, outside the positioning
     * callback.
     */
    open val dividerBefore: VMItem? = null
    open val dividerAfter: VMItem? = null
    open val navigationRoute: Route? = null
    /**
     * Identity in a list (LazyColumn key, de-duplication): that of the content it shows; null
     * when the item shows none.
     */
    open val uniqueId: Int? get() = (contentItem ?: article ?: item)?.hashCode()

    /**
     * uniqueId hashes the first of these that is non-null, in the order contentItem, article,
     * item; an item with both an article and a contentItem is keyed by the contentItem.
     */
    open var article: Article? = null
    open var item: ResourceItem? = null
    open var contentItem: ContentItem? = null
    open var viewModel: ViewModel? = null

    /**
     * setDOMTree overwrites both on every call, so a call without them unlinks the item from its
     * list and parent.
     */
    var parentVM: VMItem? = null
    var parentVMList: List<VMItem> = emptyList()

    open var newsfeedType: NewsfeedType? = null
    /** The feed type under the name the ad and stock code use. */
    var listingType: NewsfeedType?
        get() = newsfeedType
        set(value) {
            newsfeedType = value
        }
    /**
     * setDOMTree copies these feed fields from a VMNewsfeedContext, and toVMNewsfeedContext passes
     * the title and id on to children.
     */
    var contentSource: Source? = null
    var categoryOrTopicId: String? = null
    var topTitle: String? = null
    open var parentArticleId: String? = null
    open var categorySlug: String? = null

    /**
     * These are opt-in: the tracker is called on view or click only where a subclass turns them
     * on.
     */
    open val trackViewEvents: Boolean = false
    open val trackClickEvents: Boolean = false
    open val trackingUIElementType: String? = null
    open fun trackingUIElementName(): String = ""
    open val trackingEngagementIntent: String? = null
    open val trackingContext: String? = null
    var defaultTrackingPageId: String? = null

    /**
     * The companion's items() reads isStickyHeader and fillParentMaxSize. The other flags are only
     * declared here.
     */
    open val isStickyHeader: Boolean = false
    open val isTopHeader: Boolean = false
    open val fillParentMaxSize: Boolean = false
    open val scrollOrientationIsVertical: Boolean = true
    open val isClickable: Boolean = true

    /**
     * Joins the item to the list it is shown in: its siblings, its parent item, the view model
     * that owns the list and the feed context.
     */
    open fun setDOMTree(
        newsfeedContext: VMNewsfeedContext? = null,
        parentVMList: List<VMItem>? = null,
        parentVM: VMItem? = null,
        viewModel: ViewModel? = null,
    ) {
        // A missing list becomes empty, so the neighbour lookups need no null checks. A missing
        // view model keeps the old one.
        this.parentVMList = parentVMList.orEmpty()
        this.parentVM = parentVM
        viewModel?.let { this.viewModel = it }
        // With a null context, the feed fields keep their old values. Only four fields are copied,
        // so the context's id and searchQuery never reach the item. For example,
        // VMNewsfeedContext(TOP, TOP, "x") sets topTitle to "x" and clears categoryOrTopicId to
        // null.
        newsfeedContext?.let {
            newsfeedType = it.newsfeedType
            contentSource = it.source
            topTitle = it.topTitle
            categoryOrTopicId = it.categoryOrTopicId
        }
    }

    /**
     * Builds a context for children with a new type and source but this item's title and category
     * id. The id and searchQuery stay null.
     */
    fun toVMNewsfeedContext(newsfeedType: NewsfeedType, source: Source) =
        VMNewsfeedContext(newsfeedType, source, topTitle, categoryOrTopicId)

    /** The list of the outermost item this one is nested in. */
    fun rootVMList(): List<VMItem> = parentVM?.rootVMList() ?: parentVMList

    /**
     * The lookup is by identity, not equals, so equal data-class items in one list each find their
     * own slot. The result is -1 when the item is not in its list.
     */
    private val indexInParent: Int
        get() = parentVMList.indexOfFirst { it === this }

    /**
     * The result is null for the first item or one that is not in its list. For example, index 0
     * gives null and index 3 gives parentVMList[2].
     */
    val previousItem: VMItem?
        get() = indexInParent.takeIf { it > 0 }?.let { parentVMList[it - 1] }

    /**
     * The index check stops a missing item (-1) from returning element 0, and getOrNull gives null
     * past the last item.
     */
    val nextItem: VMItem?
        get() = indexInParent.takeIf { it >= 0 }?.let { parentVMList.getOrNull(it + 1) }

    /**
     * Delegates to the list extension, passing this item and the caller's starting index.
     */
    open fun getAbsoluteTeaserLevelPosition(startIndex: Int): Int =
        parentVMList.getAbsoluteTeaserLevelPosition(this, startIndex)

    fun isInAGroup(): Boolean = groupInformation != null

    /**
     * Each of these is false when there is no article, since null == true is false.
     */
    fun isCompact(): Boolean = article?.isCompact == true
    fun isLicensed(): Boolean = article?.isLicensed == true
    fun isSponsor(): Boolean = article?.isSponsored == true
    fun isPremium(): Boolean = article?.isPremium == true
    /**
     * The result is null when there is no article or it has no decoration; the article's own style
     * goes into the conversion.
     */
    fun articleDecoration(): VMDecoration? = article?.let { it.articleDecoration()?.toVM(it.style) }

    @Composable
    fun backgroundColor(): Color = colors.canvas.getDecorationStyleOrDefault(decoration)

    @Composable
    fun primaryColor(): Color = getPrimaryColor(decoration)

    @Composable
    open fun margin(): Dp = 0.dp

    @Composable
    open fun padding(): Dp = 0.dp

    open fun showAsCard(): Boolean = false
    open fun isCard(): Boolean = false
    open fun forceNoCardStyle(): Boolean = false

    /**
     * Only the middle content gets the positioning modifier, so view tracking and screen entry
     * measure the item alone. The dividers also ignore the caller's modifier.
     */
    @Composable
    open fun Widget(modifier: Modifier = Modifier) {
        dividerBefore?.let { it.widget.Content(it, Modifier) }
        widget.Content(this, modifier.onGloballyPositioned { onGloballyPositioned(it) })
        dividerAfter?.let { it.widget.Content(it, Modifier) }
    }

    /**
     * Tracking comes first, then navigation. An item without a route only tracks the tap.
     */
    open fun onItemClick() {
        if (trackClickEvents) eventTracker.click(this)
        navigationRoute?.navigate()
    }

    /* Screen entry: driven by the positions Widget() reports. */

    var positionInParent: Offset? = null
    /**
     * This holds reading progress for article pages, and nothing in this class writes it.
     */
    var scrollingState: ScrollingState? = null

    /** True once the item has been on screen. */
    var itemViewed: Boolean = false
        private set

    /**
     * This is one-shot: onGloballyPositioned clears it after it runs.
     */
    private var onViewed: (() -> Unit)? = null
    /**
     * Each action keeps its own inside flag, so one item can hold triggers at different distances.
     */
    private val onEnterScreen = mutableListOf<EnterScreenAction>()

    private class EnterScreenAction(val distanceToBottom: Float, val action: () -> Unit) {
        // This records whether the item was inside this action's zone on the last layout pass.
        // Only a change from false to true fires the action.
        var inside = false
    }

    /**
     * Runs [action] each time the item comes on screen, or [distanceToBottom] pixels before its
     * top reaches the bottom of the window.
     */
    fun scheduleOnEnterScreen(distanceToBottom: Float = 0f, action: () -> Unit) {
        // Actions are never removed, so each one fires again on every re-entry. A negative
        // distance waits until the top is that many pixels inside the window.
        onEnterScreen += EnterScreenAction(distanceToBottom, action)
    }

    fun onEnterScreenScheduled(): Boolean = onEnterScreen.isNotEmpty()

    /** Runs [action] once, the first time the item is on screen. */
    fun setScheduleOnViewed(action: () -> Unit) {
        // This replaces any earlier action. If the item has already been seen, the action never
        // runs, because itemViewed is not reset.
        onViewed = action
    }

    /**
     * This runs on every layout pass of the item's content. All values are in pixels, and the
     * window height is the root layout's height.
     */
    fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        positionInParent = coordinates.positionInParent()
        val windowHeight = coordinates.findRootCoordinates().size.height
        val bounds = coordinates.boundsInWindow()
        // For example, with a window 2000 high, bounds with top 1990, bottom 2000 and height 10
        // count as visible, while bounds of height 0 never do.
        val visible = bounds.height > 0f && bounds.top < windowHeight && bounds.bottom > 0f
        if (visible && !itemViewed) {
            itemViewed = true
            // Tracking and the first-view action happen before any screen-entry action on the same
            // pass.
            if (trackViewEvents) eventTracker.view(this)
            onViewed?.invoke()
            onViewed = null
        }
        // A zero-height item (one that opens once on screen) has empty bounds: its position stands in.
        val bottom = if (coordinates.size.height == 0) coordinates.positionInWindow().y else bounds.bottom
        // The item's own top, also when it is partly clipped above the window.
        val top = bottom - coordinates.size.height
        onEnterScreen.forEach {
            // For example, with a window of 2000, a distance of 300, top 2200 and bottom 2500, the
            // item is inside because 2200 < 2300. The action fires only if the previous pass was
            // outside.
            val inside = top < windowHeight + it.distanceToBottom && bottom > 0f
            if (inside && !it.inside) it.action()
            // This is stored on every pass, so leaving the zone re-arms the action.
            it.inside = inside
        }
    }

    companion object {
        /**
         * A single shared instance, not a new item per use.
         */
        val empty: VMItem = VMItem()

        /**
         * An otherwise empty item that only carries a view model.
         */
        fun withViewModel(viewModel: ViewModel): VMItem = VMItem().also { it.viewModel = viewModel }

        @Composable
        fun Item(modifier: Modifier, item: VMItem) = item.Widget(modifier)

        /** Adds [items] to a lazy list, keyed by uniqueId; sticky headers stay pinned. */
        @OptIn(ExperimentalFoundationApi::class)
        fun LazyListScope.items(items: List<VMItem>) {
            // An item whose uniqueId is null is added without a key, so Compose places it by
            // position. Two items with the same non-null id in one list make the lazy list reject
            // the duplicate key.
            items.forEach { vm ->
                if (vm.isStickyHeader) {
                    // Sticky headers get the default modifier, so fillParentMaxSize has no effect
                    // on them.
                    stickyHeader(key = vm.uniqueId) { vm.Widget() }
                } else {
                    item(key = vm.uniqueId) {
                        vm.Widget(if (vm.fillParentMaxSize) Modifier.fillParentMaxSize() else Modifier)
                    }
                }
            }
        }

        /**
         * The extension compiles to the same JVM signature as this function, with the receiver as
         * the first parameter, so this one is renamed to avoid the clash. Java callers use
         * itemsIn.
         */
        @JvmName("itemsIn")
        fun items(scope: LazyListScope, items: List<VMItem>) = scope.items(items)
    }
}

/** Items that carry their own decoration (colours and text styles). */
interface VMDecorationItem {
    val decoration: VMDecoration?
}

/**
 * A VMItem subclass meets this through the groupInformation it already inherits.
 */
interface VMGroupItem {
    val groupInformation: GroupInformation?
}

interface VMSpacingItem {
    val spacingInformation: VMSpacingInformation?
}

/** Identity of a header, built from whichever of its texts it has. */
data class UniqueId(val text: Int? = null, val titleRes: Int? = null, val stringId: Int? = null)

/** The accent colour resource of an article: the premium one for premium articles. */
@ColorRes
fun primaryColour(isPremium: Boolean = false, isSponsored: Boolean = false): Int =
    if (isPremium && !isSponsored) R.color.premium_primary else R.color.primary
