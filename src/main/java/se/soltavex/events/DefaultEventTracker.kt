/*
 * Forwards the app's tracking events to analytics back ends, with most of them going to
 * PulseManager, some to KantarSifoManager and BrandStudioTrackingPixelManager, and a few straight
 * to Firebase Analytics. Each override of EventTracker maps its arguments onto one or two of these
 * calls, filling missing text with empty strings and picking access levels from premium flags.
 * Listing events share a private helper that counts the list view before the Pulse listing call.
 * Article views and leaves both depend on the paywall flag: a paywalled article is recorded as a
 * sales poster view and its leave is not recorded. The Firebase instance and the app configuration
 * are read once, at construction.
 */
package se.soltavex.events

import com.google.firebase.analytics.FirebaseAnalytics

import se.soltavex.App
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.toTrackingListName
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMPremiumInformationBox
import se.soltavex.features.salesposter.PayWallButtonType
import se.soltavex.features.salesposter.PayWallScreenType
import se.soltavex.features.salesposter.SalesPosterButtonType
import se.soltavex.features.salesposter.SalesPosterOrigin
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.config.sessionTimeoutSeconds
import se.soltavex.stats.BrandStudioTrackingPixelManager
import se.soltavex.stats.KantarSifoManager
import se.soltavex.stats.PulseManager
import se.soltavex.stats.buildPulseArticleUrl
import se.soltavex.stats.buildPulseListingUrl
import se.soltavex.stats.models.pulse.AccessLevel
import se.soltavex.stats.models.pulse.AccessLevelName
import se.soltavex.stats.models.pulse.LoginWallType
import oblera.com.logging.debug

import timber.log.Timber

class DefaultEventTracker : EventTracker {

    private val TAG = "DefaultEventTracker"

    override var shouldTrackFullscreen: Boolean = false
    /**
     * Nullable and set only in init; the Firebase calls in setThemeModeProperty and
     * inAppReviewRequested use safe calls, so they do nothing if it is null.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Read once when the tracker is constructed, so App.instance must already hold its
     * configuration by then; every Pulse URL built here uses this snapshot.
     */
    private val configuration = App.instance.configuration

    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(App.instance)
        firebaseAnalytics?.let {
            // The session timeout is configured in seconds but set in milliseconds, so a value of
            // 1800 becomes 1,800,000; the Long literal keeps the product from overflowing Int.
            val sessionTimeOutInMillis = sessionTimeoutSeconds * 1000L
            it.setSessionTimeoutDuration(sessionTimeOutInMillis)
        }
    }

    override fun appLaunch() {
        debug("App launch")
        PulseManager.appLaunch()
    }

    override fun appClose() {
        Timber.tag(TAG).i("Close app")
        PulseManager.appClose()
    }

    /**
     * Counts the list view first. Pulse is called only when a feed type is known, with the search
     * query serving as both the URL input and the item id.
     */
    override fun teaserListOpened(newsfeedType: NewsfeedType?, hasSPiDAccess: Boolean, navigationType: NavigationType?, searchQuery: String?) {
        debug("Teaser list opened, type $newsfeedType, hasSpidAccess $hasSPiDAccess " + "")
        trackListingViewedInKantarSifoAndGoogleAnalytics(newsfeedType, hasSPiDAccess)
        // The search query feeds both the listing URL and the Pulse item id, and may be null for
        // non-search feeds. Pulse hears only of lists of a known type.
        newsfeedType?.let {
            val listing = buildPulseListingUrl(it, configuration, searchQuery = searchQuery)
            PulseManager.trackNewsFeedViewed(listType = it, listingName = listing, navigation = navigationType, id = searchQuery)
        }
    }

    /**
     * The list type is always CATEGORY. The slug feeds the listing URL, the category title becomes
     * the Pulse listing name, and the category id becomes the item id.
     */
    override fun categoryListOpened(category: Category, hasSPiDAccess: Boolean, categorySlug: String?, navigationType: NavigationType?) {
        val listType = NewsfeedType.CATEGORY
        val listing = buildPulseListingUrl(listType, configuration, categorySlug)
        trackListingViewedInKantarSifoAndGoogleAnalytics(listType, hasSPiDAccess)
        PulseManager.trackNewsFeedViewed(listType, category.title, listing, navigationType, category.id)
    }

    /**
     * The access flag comes from the current Omni session rather than from a parameter. A missing
     * topic name falls back to the feed type's tracking list name.
     */
    override fun topicListOpened(newsfeedType: NewsfeedType?, name: String?, topicId: String?, navigationType: NavigationType?) {
        trackListingViewedInKantarSifoAndGoogleAnalytics(newsfeedType, Omni.instance.session.isLoggedIn)
        newsfeedType?.let {
            val listing = buildPulseListingUrl(it, configuration, topicId = topicId)
            PulseManager.trackNewsFeedViewed(it, name ?: it.toTrackingListName(), listing, navigationType, topicId)
        }
    }

    /**
     * Logs the list type and access flag, then sends one "ListShow" event to KantarSifoManager.
     * The access flag only appears in the log line, and a null type logs as null.
     */
    private fun trackListingViewedInKantarSifoAndGoogleAnalytics(newsfeedType: NewsfeedType?, hasSPiDAccess: Boolean) {
        debug("Topic list opened, listType ${newsfeedType?.toTrackingListName()}, hasSpidAccess $hasSPiDAccess ")
        KantarSifoManager.track("ListShow")
    }

    /**
     * Logged-in users get an ordinary Pulse listing view, and only when the feed type is known.
     * Everyone else is recorded as having seen the subscriptions login wall, whatever the type.
     */
    override fun subscriptionPageOpened(newsfeedType: NewsfeedType?, hasSpidAccess: Boolean, navigationType: NavigationType?) {
        debug("Subscription page opened in mode $newsfeedType, user logged in $hasSpidAccess")
        if (hasSpidAccess) {
            newsfeedType?.let {
                val listingName = buildPulseListingUrl(it, configuration)
                PulseManager.trackNewsFeedViewed(listType = it, listingName = listingName, navigation = navigationType)
            }
        } else {
            PulseManager.trackLoginWallViewed(LoginWallType.SUBSCRIPTIONS)
        }
    }

    /**
     * Sends "ArticleShow" to KantarSifoManager and fires the brand studio pixels for every article
     * entered. Only one of the two Pulse events is sent, chosen by isBehindPaywall.
     */
    override fun articleEntered(article: Article, title: String?, isSponsored: Boolean, categoryName: String?, categoryId: String?, tags: List<String>?, navigation: NavigationType?, source: Source?, wasSwipedInto: Boolean, hasSpidAccess: Boolean, sponsor: String?, breakingPushMessage: String?, authors: List<String>?, mainResource: String?, storyTitle: String?, imageUrl: String?, published: String?, premiumArticle: Boolean, originUrl: String?, position: Int, authorsEmails: List<String>?, trackingTags: List<String>?, isBehindPaywall: Boolean, articleFormat: String?, vignetteType: String?) {
        debug("Article entered ${article.articleId}")
        KantarSifoManager.track("ArticleShow")
        // The premium flag sets both access fields together, so a premium article is sent as PAID
        // and PREMIUM, and any other article as FREE and FREE.
        val accessLevel = if (premiumArticle) AccessLevel.PAID else AccessLevel.FREE
        val accessLevelName = if (premiumArticle) AccessLevelName.PREMIUM else AccessLevelName.FREE
        if (isBehindPaywall) {
            // A paywalled article sends a sales poster view with UNKNOWN origin instead of an
            // article view, which is why articleLeft stays silent for the same article.
            salesPosterSeen(SalesPosterOrigin.UNKNOWN, article = article, articleTitle = title, articleCategory = categoryName, articleType = articleFormat, vignetteType = vignetteType, navigationType = navigation)
        } else {
            PulseManager.trackArticleViewed(article, title, categoryName, isSponsored, tags, navigation, breakingPushMessage, sponsor, source, mainResource, imageUrl, published, authorsEmails, accessLevel, accessLevelName, originUrl, articleFormat, vignetteType)
        }
        BrandStudioTrackingPixelManager.track(trackingTags)
    }

    override fun articleShared(id: String?, title: String?, isSponsored: Boolean, sponsor: String?) {
        debug("Article shared to system with id $id, title $title")
        // Null id and title become empty strings, and the share channel is always "system_share".
        PulseManager.pulseTrackArticleShared(id.orEmpty(), title.orEmpty(), isSponsored, sponsor, "system_share")
    }

    override fun articleAddedToBookmarks(article: Article) {
        // Tag titles are joined with commas, so tags titled "Sport" and "Ekonomi" give
        // "Sport,Ekonomi", and an article without tags gives an empty string.
        PulseManager.pulseTrackArticleSave(article.articleId, article.titleValue, article.tags.joinToString(",") { it.title() })
    }

    override fun pushAddedToBookmarks(articleId: String?, message: String?) {
        PulseManager.pulseTrackPushSave(articleId.orEmpty(), message.orEmpty())
    }

    override fun articleLeft(article: Article, title: String?, isSponsored: Boolean, categoryName: String?, categoryId: String?, tags: List<String>?, navigation: NavigationType?, source: Source?, hasSpidAccess: Boolean, sponsor: String?, breakingPushMessage: String?, authors: List<String>?, mainResource: String?, storyTitle: String?, imageUrl: String?, published: String?, premiumArticle: Boolean, originUrl: String?, position: Int, authorsEmails: List<String>?, trackingTags: List<String>?, isBehindPaywall: Boolean, articleFormat: String?, vignetteType: String?, duration: String?, pageScrollingState: VMItem.ScrollingState?) {
        // Matches articleEntered: a paywalled article never had a Pulse view, so neither the leave
        // event nor the pixels are sent for it.
        if (isBehindPaywall.not()) {
            debug("Article left ${article.articleId}")
            val accessLevel = if (premiumArticle) AccessLevel.PAID else AccessLevel.FREE
            val accessLevelName = if (premiumArticle) AccessLevelName.PREMIUM else AccessLevelName.FREE
            // Carries the time spent and the scrolling state that only the leave event has; the
            // access levels are derived from the premium flag just as on entry.
            PulseManager.trackArticleLeft(article, title, categoryName, isSponsored, tags, navigation, breakingPushMessage, sponsor, source, mainResource, imageUrl, published, authorsEmails, accessLevel, accessLevelName, articleFormat, vignetteType, duration, pageScrollingState)
            BrandStudioTrackingPixelManager.track(trackingTags)
        }
    }

    override fun openedExternalUrl(articleId: String?, articleTitle: String?, url: String?, isSponsored: Boolean, sponsor: String?, source: String?, indexAmongAllSimpleUrls: Int?, omniKey: Boolean?, paywall: Boolean?) {
        debug("Opened external $url in article $articleId")
        // Null id, title, URL and source become empty strings; the link index and the two Boolean
        // flags are passed through even when they are null.
        PulseManager.trackExternalUrlClicked(articleId.orEmpty(), articleTitle.orEmpty(), url.orEmpty(), isSponsored, sponsor, source.orEmpty(), indexAmongAllSimpleUrls, omniKey, paywall)
    }

    override fun setReferrerHost(referrerHost: String?) {
        // Stored on PulseManager itself, so the host applies to whatever Pulse events follow until
        // it is set again.
        PulseManager.referrerHost = referrerHost
    }

    override fun trackListingScrolled(listingName: NewsfeedType?, scrollPosition: Int) {
        // The listing name is the enum constant's name in lower case, so CATEGORY is sent as
        // "category", and a null type is sent as an empty string.
        PulseManager.trackListingScrolled(listingName = listingName?.name?.lowercase().orEmpty(), scrollPosition = scrollPosition)
    }

    override fun exitNewsmix(newsmixModified: Boolean) {
        PulseManager.trackExitNewsmix(newsmixModified = newsmixModified)
    }

    override fun enterNewsmix() {
        PulseManager.trackEnterNewsMix()
    }

    override fun adFreePageView(navigationType: NavigationType) {
        PulseManager.trackPageView(pageType = PulseManager.PageViewType.AD_FREE_PAGE, navigationType = navigationType)
    }

    override fun pushNotificationsPageView(navigationType: NavigationType) {
        PulseManager.trackPageView(pageType = PulseManager.PageViewType.PUSH_NOTIFICATIONS_PAGE, navigationType = navigationType)
    }

    override fun themeSettingsPageView(navigationType: NavigationType) {
        PulseManager.trackPageView(pageType = PulseManager.PageViewType.THEME_SETTINGS_PAGE, navigationType = navigationType)
    }

    override fun exitPushSettings(pushSettingsModified: Boolean) {
        PulseManager.trackExitPushSettings(pushSettingsModified = pushSettingsModified)
    }

    override fun articleTopicStarClicked(topicId: String?, article: Article) {
        // Unpacks the article and delegates to the overload below, so both entry points send the
        // same Pulse event. The category title serves as the object title and is empty when there
        // is no category.
        articleTopicStarClicked(topicId, article.articleId, article.titleValue, article.category?.title)
    }

    override fun articleTopicStarClicked(topicId: String?, articleId: String, articleTitle: String?, objectTitle: String?) {
        PulseManager.trackArticleTopicStarClicked(topicId.orEmpty(), articleId, articleTitle.orEmpty(), objectTitle.orEmpty())
    }

    override fun articleTopicClicked(topicId: String?, articleId: String, articleTitle: String?, objectTitle: String?) {
        PulseManager.trackArticleTopicClicked(topicId.orEmpty(), articleId, articleTitle.orEmpty(), objectTitle.orEmpty())
    }

    override fun emailConfirmationAction(confirmed: Boolean) {
        PulseManager.trackEmailConfirmationAction(confirmed)
    }

    override fun evergreenLinkClicked(articleId: String, title: String?, source: Source?, vignette: String?, parentArticleId: String?, isPremium: Boolean) {
        // The article URL is built from the configuration snapshot and the article id. The parent
        // article becomes the source id, and the access fields are sent as raw enum values instead
        // of enums.
        PulseManager.trackEvergreenLinkClicked(
            articleId = articleId,
            articleTitle = title.orEmpty(),
            url = buildPulseArticleUrl(configuration, articleId),
            articleVignette = vignette,
            accessLevel = if (isPremium) AccessLevel.PAID.value else AccessLevel.FREE.value,
            accessLevelName = if (isPremium) AccessLevelName.PREMIUM.value else AccessLevelName.FREE.value,
            sourceId = parentArticleId
        )
    }

    override fun premiumInfoBoxButtonClicked(box: VMPremiumInformationBox) {
        PulseManager.trackPremiumInfoAction()
    }

    override fun salesPosterButtonClicked(buttonType: SalesPosterButtonType, ctaText: String?, articleId: String?) {
        // Only the button type, article id and call-to-action text are sent; the CTA text goes in
        // the feature field and every subscription-related field is null.
        PulseManager.trackSalesPosterButtonClicked(
            buttonType = buttonType.value,
            source = null,
            onboardingMode = null,
            subscriptionPlan = null,
            subscriptionType = null,
            annonsFree = null,
            articleId = articleId,
            feature = ctaText
        )
    }

    override fun trackPaywallButtonClicked(screenName: String, buttonType: PayWallButtonType, buttonName: String, buttonDesignation: String, buttonContainerName: String) {
        // The arguments are renamed on the way through: the designation becomes the intent, the
        // screen name becomes the source, and the container name becomes the type.
        PulseManager.trackPaywallButtonClicked(intent = buttonDesignation, buttonType = buttonType, source = screenName, name = buttonName, type = buttonContainerName)
    }

    override fun setThemeModeProperty(themeOption: String?) {
        // The theme option is lower-cased before it is stored as the "theme_mode" user property,
        // and a null option is passed on as null.
        firebaseAnalytics?.setUserProperty("theme_mode", themeOption?.lowercase())
    }

    override fun salesPosterSeen(origin: SalesPosterOrigin, payWallScreenType: PayWallScreenType?, article: Article?, articleTitle: String?, articleCategory: String?, articleType: String?, vignetteType: String?, navigationType: NavigationType?) {
        // Only the article's id is taken from the article, and a null article gives a null id.
        // articleEntered also reaches this method for paywalled articles.
        PulseManager.trackSalesPosterSeen(origin, payWallScreenType, article?.articleId, articleTitle, articleCategory, articleType, vignetteType)
    }

    override fun salesPosterPageSeen(pageNumber: Int, onboardingMode: Boolean?) {
        PulseManager.trackSalesPosterPageSeen(pageNumber = pageNumber, onboardingMode = onboardingMode)
    }

    override fun inAppReviewRequested() {
        // Logged directly to Firebase with no parameters.
        firebaseAnalytics?.logEvent("requested_review", null)
    }

    override fun click(vm: VMItem) {
        // A click is an Engagement event labelled "Click", while view below sends a View event
        // with no label for the same item.
        PulseManager.track(vm, PulseManager.EventType.Engagement, "Click")
    }

    override fun view(vm: VMItem) {
        PulseManager.track(vm, PulseManager.EventType.View)
    }

    override fun billingFrequencyPageSeen(articleId: String?) {
        PulseManager.trackBillingFrequencyPageSeen(articleId)
    }

    override fun thankYouPageSeen() {
        PulseManager.trackThankYouPageSeen()
    }

    override fun firstFeatureCardInSalesPosterSeen(articleId: String?) {
        // The first and last feature cards share one Pulse call, distinguished only by the
        // "FirstFeature" and "LastFeature" labels.
        PulseManager.trackFeatureCardSeen("FirstFeature", articleId)
    }

    override fun lastFeatureCardInSalesPosterSeen(articleId: String?) {
        PulseManager.trackFeatureCardSeen("LastFeature", articleId)
    }

    override fun spidTokenExpired() {
        PulseManager.trackSPiDTokenExpired()
    }

    override fun menuViewed(navigationType: NavigationType?) {
        // The three menu screens share the page-view call and differ only in page type; a null
        // navigation type is passed through.
        PulseManager.trackPageView(PulseManager.PageViewType.MENU_MAIN, navigationType)
    }

    override fun menuAccountViewed(navigationType: NavigationType?) {
        PulseManager.trackPageView(PulseManager.PageViewType.MENU_ACCOUNT_SETTINGS, navigationType)
    }

    override fun menuConfigViewed(navigationType: NavigationType?) {
        PulseManager.trackPageView(PulseManager.PageViewType.MENU_CONFIG, navigationType)
    }

    override fun loginWallViewed() {
        // No navigation type is given, so the page view relies on trackPageView's default for that
        // argument.
        PulseManager.trackPageView(pageType = PulseManager.PageViewType.LOGIN_WALL)
    }
}
