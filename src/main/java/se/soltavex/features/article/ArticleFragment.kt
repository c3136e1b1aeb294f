/*
 * Shows one article as a RecyclerView list whose content comes from ArticleViewModel, built from
 * the host activity's intent extras and this fragment's arguments. Its uiState is collected, for
 * the life of the view, through an ArticleFragmentUiStateCollector that is given this fragment and
 * the coroutine scope. setContent and updateContent replace the adapter's item list.
 * onBannerLoaded inserts ad placeholder items next to content anchors once BannerManager reports a
 * loaded banner. Four AdScrollListeners and the ViewabilityListener are added in onResume and
 * removed in onPause, and the pause event reports the viewability figures gathered between those
 * calls. vmArticlePage must be assigned before setContent or any banner callback runs.
 */
package se.soltavex.features.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.launch
import org.koin.android.compat.SharedViewModelCompat
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import se.soltavex.App
import se.soltavex.R
import se.soltavex.ads.ArticleBannerManager
import se.soltavex.ads.BannerManager
import se.soltavex.compose.Dimen
import se.soltavex.configuration.Configuration
import se.soltavex.events.EventTracker
import se.soltavex.features.newsfeed.VMBannerAnnons
import se.soltavex.features.newsfeed.VMDivider
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.omnimer.salesposter.delegates.SalesPosterErrorDelegate
import se.soltavex.features.salesposter.SalesPosterTrackingTags
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.settings.settingsArticleVisits
import se.soltavex.utils.dip
import se.soltavex.utils.dimen
import se.soltavex.utils.dpToPx
import se.soltavex.utils.requestNotificationsPermissionIfRequired
import oblera.com.logging.warning
import oblera.com.logging.debug
import oblera.com.logging.info
import se.soltavex.views.articleDetailSeparator
import se.soltavex.views.DividerItemDecoration
import se.soltavex.views.LeftGroupingItemDecorator
import se.soltavex.views.SurveyWebView
import se.soltavex.views.VMAdapter

class ArticleFragment :
    Fragment(),
    BannerManager.BannerListener,
    RecyclerViewNavigator {

    /**
     * Assigned in onCreateView. The lazy scroll listeners capture whatever instance this holds on
     * their first read, so it must be set before onResume.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Created per view in onCreateView and cleared in onDestroyView. The null-safe calls in
     * onPause and observeViewability skip their work while it is null.
     */
    private var viewabilityListener: ViewabilityListener? = null

    /**
     * Read by setupRecyclerView and onBannerLoaded for the sponsored flag and decoration. Reading
     * it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var vmArticlePage: VMArticlePage

    /**
     * Looked up in the current view on each read, so a recreated view is the one used; requireView
     * throws while the fragment has no view.
     */
    internal val singleItemContainer: ComposeView
        get() = requireView().findViewById(R.id.single_item_container)

    /**
     * Like singleItemContainer, it is looked up on every read. It receives the sponsor banner and
     * the HIDDEN_TOP banner views.
     */
    private val frameTop: FrameLayout
        get() = requireView().findViewById(R.id.articleBannerTopContainer)

    internal val swipeRefreshLayout: SwipeRefreshLayout
        get() = requireView().findViewById(R.id.swipe_refresh_layout)

    /**
     * Resolved through Koin on first access with the activity and this fragment as the banner
     * listener, so requireActivity must succeed at that moment.
     */
    internal val adsBannerManager: ArticleBannerManager by inject {
        parametersOf(requireActivity(), this)
    }

    /**
     * Built on first use. The error-retry callback calls viewModel.refresh, the same path as
     * pull-to-refresh.
     */
    private val articleAdapter: ArticleAdapter by lazy {
        ArticleAdapter(requireActivity(), adsBannerManager, articleBackgroundSetter, this, object : SalesPosterErrorDelegate.ErrorRefreshListener {
            override fun onRefresh() {
                viewModel.refresh()
            }
        })
    }

    /**
     * No synchronization; it is only read from the lifecycle callbacks shown here.
     */
    val useCards: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        resources.getBoolean(R.bool.use_card_view)
    }

    /**
     * Throws a NullPointerException if the intent has no "context_source" extra, and an
     * IllegalArgumentException if the value is not a Source name.
     */
    private val source: Source by lazy {
        Source.valueOf(requireActivity().intent.getStringExtra("context_source")!!)
    }

    /**
     * The !! throws if the argument is absent; create always stores it under this key.
     */
    val articleId: String by lazy { requireArguments().getString(SalesPosterTrackingTags.ARTICLE_ID.value)!! }
    private val isSponsored: Boolean by lazy { requireArguments().getBoolean(SPONSORED) }
    private val isCompact: Boolean by lazy { requireArguments().getBoolean(COMPACT) }
    private val bmPixelUrl: String? by lazy { requireArguments().getString(BM_PIXEL_URL)  }

    /**
     * A missing extra becomes an empty string instead of failing.
     */
    private val dataKey: String by lazy {
        requireActivity().intent.getStringExtra("data_key") ?: ""
    }

    /**
     * Falls back to an empty array when the activity or the extra is missing.
     */
    private val articleList: Array<String> by lazy {
        activity?.intent?.getStringArrayExtra("article_list") ?: emptyArray()
    }

    /**
     * Carries the article id only for external-link sources; reading it forces source and so the
     * intent check.
     */
    private val externalLinkArticle: String by lazy {
        if (source == Source.EXTERNAL_LINK) articleId else ""
    }

    internal val uiConverter: ApiV3ArticlePageConverter by lazy {
        ApiV3ArticlePageConverter(requireActivity())
    }

    /**
     * Constructed directly on first read. It forces source, dataKey, articleId, articleList and
     * externalLinkArticle, so the extras and arguments must be present by then.
     */
    val viewModel: ArticleViewModel by lazy {
        ArticleViewModel(
            ArticleViewModel.InitData(source, dataKey, articleId, articleList, externalLinkArticle)
        )
    }

    /**
     * Scoped to the host activity through Koin. onResume and onPause send it events tagged with
     * this page's position argument.
     */
    private val activityViewModel: ArticleDetailsViewModel by SharedViewModelCompat.sharedViewModel(
        this, ArticleDetailsViewModel::class.java
    )

    /**
     * Captured once when the fragment object is constructed.
     */
    val configuration: Configuration = App.configuration

    val eventTracker: EventTracker by inject()

    /**
     * Injected with the context and the sponsored argument; first resolved when the adapter is
     * built.
     */
    private val articleBackgroundSetter: ArticleBackgroundSetter by inject { parametersOf(context, isSponsored) }


    // Scroll listener that decides when the BEFORE_CAROUSEL ad should be loaded.
    private val beforeCarouselScrollListener: AdScrollListener by lazy {
        // Each of the four listeners is created on first use in onResume and then reused, so
        // onPause removes the same instances that were added.
        AdScrollListener(
            recyclerView, adsBannerManager, BannerManager.AdsManagerType.BEFORE_CAROUSEL, articleAdapter
        )
    }

    // Scroll listener that decides when the AFTER_ARTICLE ad should be loaded.
    private val afterArticleScrollListener: AdScrollListener by lazy {
        AdScrollListener(
            recyclerView, adsBannerManager, BannerManager.AdsManagerType.AFTER_ARTICLE, articleAdapter
        )
    }

    // Scroll listener that decides when the AFTER_RESOURCES ad should be loaded.
    private val afterResourceScrollListener: AdScrollListener by lazy {
        AdScrollListener(
            recyclerView, adsBannerManager, BannerManager.AdsManagerType.AFTER_RESOURCES, articleAdapter
        )
    }

    // Scroll listener that decides when the BOTTOM ad should be loaded.
    private val bottomScrollLayoutManager: AdScrollListener by lazy {
        AdScrollListener(
            recyclerView, adsBannerManager, BannerManager.AdsManagerType.BOTTOM, articleAdapter
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, because the fragment framework attaches the returned view.
        val view = inflater.inflate(R.layout.fragment_article, container, false)
        recyclerView = (view.findViewById(R.id.recyclerView) as RecyclerView)
        // Bound to this view's RecyclerView so it measures scrolling of the current view.
        viewabilityListener = ViewabilityListener(recyclerView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.apply {
            setHasFixedSize(true)
            // recycleChildrenOnDetach returns child views to the pool when the RecyclerView
            // detaches.
            layoutManager = ArticleFragmentOnViewCreatedLayoutManager(activity).apply {
                recycleChildrenOnDetach = true
            }
        }

        // pull to refresh styling
        swipeRefreshLayout.setColorSchemeResources(R.color.primary)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.swipe_refresh_background)

        // Maximum content width in pixels, reduced by 8dp. For a 1200px screen and a 900px result,
        // the card branch pads each side by (1200 - 900) / 2 = 150px.
        val maxWidth = Dimen.mainContentMaxWidth.value.toInt().dpToPx() - requireActivity().dip(8)

        // setup card supporting recycler view insets
        val screenWidthPx = resources.displayMetrics.widthPixels

        // various styling based on use card setting
        if (useCards) {
            val margin = requireActivity().dimen(R.dimen.article_list_item_margin_large)
            val insets = (screenWidthPx - maxWidth) / 2
            recyclerView.apply {
                setPadding(insets, margin, insets, margin)
            }
        } else {
            // Without cards the list gets a plain background; setupRecyclerView may later replace
            // it for sponsored pages.
            recyclerView.setBackgroundResource(R.color.background_primary)
        }

        // Runs last, so styling and the layout manager are in place before any state is delivered.
        observeViewModel()
    }

    @Suppress("LongMethod")
    private fun observeViewModel() {
        // Tied to the view lifecycle, so collection is cancelled when the view is destroyed and
        // starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect(
                ArticleFragmentUiStateCollector(
                    this@ArticleFragment, this
                )
            )
        }
    }

    private fun observeViewability() {
        // Runs on the fragment lifecycle and reads the adapter items once, when started. Each
        // onResume launches another such block.
        lifecycleScope.launchWhenStarted {
            // The result is null when no adapter is set or the adapter is not a VMAdapter; then
            // nothing is observed.
            val items = (recyclerView.adapter as? VMAdapter)?.items

            // With a single sales-poster item, first and last are the same item, so both callbacks
            // are registered on it.
            val firstSalesPosterItem = items?.firstOrNull { it is VMSalesPosterScrollItem }
            if (firstSalesPosterItem != null) {
                viewabilityListener?.observeItem(firstSalesPosterItem, 66) {
                    eventTracker.firstFeatureCardInSalesPosterSeen(articleId)
                }
            }

            val lastSalesPosterItem = items?.lastOrNull { it is VMSalesPosterScrollItem }
            if (lastSalesPosterItem != null) {
                viewabilityListener?.observeItem(lastSalesPosterItem, 66) {
                    eventTracker.lastFeatureCardInSalesPosterSeen(articleId)
                }
            }

        }
    }

    private fun setupRefreshing() {

        // Setting the listener replaces any earlier one, so repeated setContent calls do not stack
        // refresh handlers.
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
    }

    private fun setupAdapter() {

        recyclerView.adapter = articleAdapter
    }

    /**
     * Sponsor banner Label is loaded Successfully
     */
    override fun onSponsorBannerLoaded(bannerView: View) {
        frameTop.addView(bannerView)
    }

    internal fun setContent(items: List<VMItem>) {
        // Returns before touching the list when the fragment is not attached to an activity.
        if (activity == null) {
            warning("Activity is null so don't proceed!")
            return
        }

        // The adapter and decorations are set up here and not in onViewCreated, so they run only
        // once content exists.
        setupAdapter()
        setupRecyclerView()

        // The list is replaced whole, and the full-data-set notification redraws every row.
        articleAdapter.items.clear()
        articleAdapter.items.addAll(items)
        articleAdapter.notifyDataSetChanged()

        setupRefreshing()
    }

    /**
     * Assumes setContent has already set the adapter; restoreBanners runs after the new items are
     * in place.
     */
    internal fun updateContent(items: List<VMItem>) {
        articleAdapter.items.clear()
        articleAdapter.items.addAll(items)
        articleAdapter.notifyDataSetChanged()

        adsBannerManager.restoreBanners()
    }

    internal fun showProgress(show: Boolean) {
        swipeRefreshLayout.isRefreshing = show
        // The swipe gesture is disabled while a refresh shows, so the gesture cannot start a
        // second refresh.
        swipeRefreshLayout.isEnabled = !show
    }

    private fun setupRecyclerView() {
        // Compact pages get a divider decoration configured by the sponsored flag; other pages
        // group items with a left decorator.
        if (isCompact) {
            val decoration = DividerItemDecoration(recyclerView.context)
            recyclerView.addItemDecoration(decoration)
            decoration.articleDetailSeparator(vmArticlePage.isSponsored, configuration)
        } else {
            recyclerView.addItemDecoration(LeftGroupingItemDecorator(recyclerView.context))
        }
        // Sponsored pages without cards use the surface colour, which overrides the background set
        // in onViewCreated.
        if (vmArticlePage.isSponsored && !useCards) {
            recyclerView.setBackgroundResource(R.color.surface_primary)
        }
    }

    @Suppress("LongMethod")
    override fun onResume() {
        super.onResume()

        // Posted so tracking runs after the current frame. The isResumed check skips it if the
        // fragment paused in the meantime.
        view?.post {
            if (isResumed) {
                SurveyWebView.trackEnter(bmPixelUrl)
            }
        }

        activityViewModel.sendArticleEvent(
            ArticleDetailsViewModel.ArticleEvent.ResumeArticleEvent(
                articleId, requireArguments().getInt(POSITION)
            )
        )

        recyclerView.apply {
            addOnScrollListener(beforeCarouselScrollListener)
            addOnScrollListener(afterArticleScrollListener)
            addOnScrollListener(afterResourceScrollListener)
            addOnScrollListener(bottomScrollLayoutManager)
        }

        // Check if we need to load "AFTER_ARTICLE" ad
        recyclerView.apply {
            // If the list is already laid out with no pending layout, it checks at once. Otherwise
            // it waits for the next layout, because the check needs laid-out children.
            if (isLaidOut && !isLayoutRequested) {
                if (afterArticleScrollListener.shouldWeLoadOnEnter()) {
                    adsBannerManager.loadBanner(BannerManager.AdsManagerType.AFTER_ARTICLE)
                }
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first so the check runs only on the first layout after this
                        // resume.
                        view?.removeOnLayoutChangeListener(this)
                        if (afterArticleScrollListener.shouldWeLoadOnEnter()) {
                            adsBannerManager.loadBanner(BannerManager.AdsManagerType.AFTER_ARTICLE)
                        }
                    }
                })
            }
        }

        // Added here and removed in onPause, so its page-view figures cover the resumed period.
        viewabilityListener?.let { recyclerView.addOnScrollListener(it) }

        observeViewability()

        // Uses equality, so the permission prompt is tried only on the visit whose count equals
        // the threshold, not on later visits.
        if (settingsArticleVisits
            == configuration.articleVisitThresholdForNotificationPermissionCheck
        ) {
            (activity as? AppCompatActivity)?.requestNotificationsPermissionIfRequired(
                showRationale = true
            )
        }
    }

    override fun onPause() {
        super.onPause()

        // The pause event is only sent while a viewability listener exists. trackLeave pairs with
        // trackEnter only when a pixel URL was passed.
        viewabilityListener?.let { viewabilityListener ->

            if (bmPixelUrl != null) {
                SurveyWebView.trackLeave()
            }

            activityViewModel.sendArticleEvent(
                ArticleDetailsViewModel.ArticleEvent.PauseArticleEvent(
                    articleId,
                    requireArguments().getInt(POSITION),
                    viewabilityListener.maxPageViewPercentage,
                    viewabilityListener.pageViewPercentage,
                    viewabilityListener.maxPageScrollPosition,
                    viewabilityListener.pageScrollPosition
                )
            )

            recyclerView.removeOnScrollListener(viewabilityListener)
        }

        // Mirrors the additions in onResume, so a later resume does not register duplicate
        // listeners.
        recyclerView.apply {
            removeOnScrollListener(beforeCarouselScrollListener)
            removeOnScrollListener(afterArticleScrollListener)
            removeOnScrollListener(afterResourceScrollListener)
            removeOnScrollListener(bottomScrollLayoutManager)
        }
    }

    @Suppress("LongMethod", "NestedBlockDepth")
    override fun onBannerLoaded(position: BannerManager.AdsManagerType) {
        debug("onBannerLoaded for position $position")

        when (position) {
            BannerManager.AdsManagerType.BOTTOM -> {
                val adItem = articleAdapter.items.indexOfFirst { it is VMArticleBottomBanner }
                if (adItem == -1) {
                    // The bottom banner is appended as the last row.
                    articleAdapter.items.add(VMArticleBottomBanner(vmArticlePage.decoration))
                    articleAdapter.notifyItemInserted(articleAdapter.items.size - 1)
                }
            }
            BannerManager.AdsManagerType.AFTER_ARTICLE -> {
                val adItem =
                    articleAdapter.items.indexOfFirst { it is VMArticleAfterArticleTextBanner }
                if (adItem == -1) {
                    val indexOfText = articleAdapter.items.indexOfFirst { it is VMArticleText }
                    val indexOfLink = articleAdapter.items.indexOfFirst { it is VMEvergreenArticleLink }
                    // Goes after the later of the last-found text or link anchor. With text at 3
                    // and no link (-1), the insert is at 4; with neither, it is at 0.
                    val insertPosition = maxOf(indexOfText, indexOfLink) + 1
                    articleAdapter.items.addAll(
                        insertPosition, listOf(
                            VMBannerAnnons(
                                adsBannerManager.getLabelValue(position),
                                vmArticlePage.decoration,
                                adsBannerManager.creativeId(BannerManager.AdsManagerType.AFTER_ARTICLE)
                            ),
                            VMArticleAfterArticleTextBanner(vmArticlePage.decoration)
                        )
                    )
                    // Two rows are inserted: the label row, then the banner row.
                    articleAdapter.notifyItemRangeInserted(insertPosition, 2)
                }
            }
            BannerManager.AdsManagerType.AFTER_RESOURCES -> {
                val adItem =
                    articleAdapter.items.indexOfFirst { it is VMArticleAfterResourcesBanner }
                if (adItem == -1) {
                    val indexOfTopics =
                        articleAdapter.items.indexOfFirst { it is VMArticleTopic }
                    // With the first topic at 7, the pair goes in at 6, before the row that
                    // precedes the topics. With no topics, it goes at the end.
                    val firstTopicIndex =
                        if (indexOfTopics == -1) {
                            articleAdapter.items.size
                        } else {
                            indexOfTopics - 1
                        }
                    articleAdapter.items.addAll(
                        firstTopicIndex, listOf(
                            VMDivider(R.layout.item_divider_small_view),
                            VMArticleAfterResourcesBanner()
                        )
                    )
                    articleAdapter.notifyItemRangeInserted(firstTopicIndex, 2)
                }
            }
            BannerManager.AdsManagerType.HIDDEN_TOP -> {
                // Unlike the others, this banner is a view added to the top container, not a list
                // item.
                val view = adsBannerManager.createBanner(BannerManager.AdsManagerType.HIDDEN_TOP)
                frameTop.addView(view)
            }
            BannerManager.AdsManagerType.BEFORE_CAROUSEL -> {
                val adItem =
                    articleAdapter.items.indexOfFirst { it is VMArticleBeforeCarouselBanner }
                if (adItem == -1) {
                    // Index could be article carousel, sponsored disclaimer or article topic
                    val indexOfFirstNone = articleAdapter.items.indexOfFirst {
                        it is VMArticleCarousel || it is VMSponsoredArticleDisclaimer || it is VMArticleTopic
                    }
                    // Without a carousel, sponsored disclaimer or topic to anchor on, no banner is
                    // inserted.
                    if (indexOfFirstNone == -1) return

                    // Steps back over a preceding divider, so the ad sits above it. With the
                    // anchor at 5 and a divider at 4, the insert is at 4.
                    val enteringPos = if (indexOfFirstNone > 0
                        && articleAdapter.items[indexOfFirstNone - 1] is VMDivider) {
                        indexOfFirstNone - 1
                    } else {
                        indexOfFirstNone
                    }
                    articleAdapter.items.addAll(
                        enteringPos, listOf(
                            VMBannerAnnons(
                                adsBannerManager.getLabelValue(position),
                                vmArticlePage.decoration,
                                adsBannerManager.creativeId(BannerManager.AdsManagerType.BEFORE_CAROUSEL)
                            ),
                            VMArticleBeforeCarouselBanner(vmArticlePage.decoration)
                        )
                    )
                    articleAdapter.notifyItemRangeInserted(enteringPos, 2)
                }
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        info("Destroy article $articleId fragment")
        // Disabled before the view goes, then banner loading is stopped and the listener released
        // ahead of super.
        swipeRefreshLayout.isEnabled = false
        adsBannerManager.stop()

        viewabilityListener = null

        super.onDestroyView()
    }

    override fun <T> scrollToNthItemOfType(type: Class<T>, nth: Int) {
        // Positions of items that are instances of type. For [Text, Image, Text] with type Text
        // and nth 1, the indices are [0, 2] and the target is 2.
        val indices = articleAdapter.items.withIndex()
            .filter { type.isInstance(it.value) }
            .map { it.index }

        val smoothScroller = ArticleFragmentSmoothScroller(recyclerView.context).apply {
            // nth is zero-based; indices[nth] throws IndexOutOfBoundsException when fewer matching
            // items exist.
            targetPosition = indices[nth]
        }
        (recyclerView.layoutManager as LinearLayoutManager?)?.startSmoothScroll(smoothScroller)
    }

    companion object {

        /**
         * Argument keys. The article id is stored under the SalesPosterTrackingTags key, not under
         * one of these.
         */
        val POSITION = "position"
        val SPONSORED = "sponsored"
        val COMPACT = "compact"
        private val BM_PIXEL_URL = "bm_pixel_url"

        /**
         * Builds the argument bundle that the lazy properties read by these same keys. A null
         * bmPixelUrl leaves that argument null, which turns off leave tracking in onPause.
         */
        fun create(
            position: Int,
            articleId: String,
            bmPixelUrl: String?,
            isSponsored: Boolean,
            isCompact: Boolean,
        ): ArticleFragment {
            val fragment = ArticleFragment()

            val args = Bundle()
            args.putInt(POSITION, position)
            args.putString(SalesPosterTrackingTags.ARTICLE_ID.value, articleId)
            args.putString(BM_PIXEL_URL, bmPixelUrl)
            args.putBoolean(SPONSORED, isSponsored)
            args.putBoolean(COMPACT, isCompact)
            fragment.arguments = args

            return fragment
        }
    }
}
