/*
 * Declares the analytics callbacks the app calls for screen views, item views and clicks, article
 * entry and exit, paywall and sales-poster steps, menu and settings pages, and sharing or
 * bookmarking. Article events carry their details as separate arguments, mostly nullable strings,
 * together with navigation type, source and access flags. articleEntered and articleLeft take
 * matching argument lists, so a caller can pass the same values to both; articleLeft adds duration
 * and scroll state. Some members are settable values rather than events: shouldTrackFullscreen,
 * the referrer host and the theme-mode property.
 */
package se.soltavex.events

import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMPremiumInformationBox
import se.soltavex.features.salesposter.PayWallButtonType
import se.soltavex.features.salesposter.PayWallScreenType
import se.soltavex.features.salesposter.SalesPosterButtonType
import se.soltavex.features.salesposter.SalesPosterOrigin
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.Category

interface EventTracker {

    fun view(vm: VMItem)

    fun click(vm: VMItem)

    fun appLaunch()

    fun appClose()

    fun spidTokenExpired()

    fun pushNotificationsPageView(navigationType: NavigationType)

    fun loginWallViewed()

    fun categoryListOpened(category: Category, hasSPiDAccess: Boolean, categorySlug: String?, navigationType: NavigationType?)

    fun exitNewsmix(newsmixModified: Boolean)

    /**
     * Only isBehindPaywall and vignetteType have defaults, so every other argument must be given,
     * even when it is null; position is a non-null Int.
     */
    fun articleEntered(article: Article, title: String?, isSponsored: Boolean, categoryName: String?, categoryId: String?, tags: List<String>?, navigation: NavigationType?, source: Source?, wasSwipedInto: Boolean, hasSpidAccess: Boolean, sponsor: String?, breakingPushMessage: String?,
                       authors: List<String>?, mainResource: String?, storyTitle: String?, imageUrl: String?,
                       published: String?, premiumArticle: Boolean,
                       originUrl: String?, position: Int, authorsEmails: List<String>?, trackingTags: List<String>?, isBehindPaywall: Boolean = false, articleFormat: String?, vignetteType: String? = null)

    /**
     * Takes the same arguments as articleEntered except wasSwipedInto, and adds duration as a
     * nullable string and the page's scrolling state, both defaulting to null.
     */
    fun articleLeft(article: Article, title: String?, isSponsored: Boolean, categoryName: String?, categoryId: String?, tags: List<String>?, navigation: NavigationType?, source: Source?, hasSpidAccess: Boolean, sponsor: String?, breakingPushMessage: String?,
                   authors: List<String>?, mainResource: String?, storyTitle: String?, imageUrl: String?,
                   published: String?, premiumArticle: Boolean,
                    originUrl: String?, position: Int, authorsEmails: List<String>?, trackingTags: List<String>?, isBehindPaywall: Boolean = false, articleFormat: String?, vignetteType: String? = null, duration: String? = null, pageScrollingState: VMItem.ScrollingState? = null)

    fun articleAddedToBookmarks(article: Article)

    fun pushAddedToBookmarks(articleId: String?, message: String?)

    fun themeSettingsPageView(navigationType: NavigationType)

    fun adFreePageView(navigationType: NavigationType)

    fun enterNewsmix()

    /**
     * A mutable property on the interface, so each implementation must supply its own storage or
     * accessors for it.
     */
    var shouldTrackFullscreen: Boolean

    /**
     * The last four parameters have defaults, so callers that only know the article and URL can
     * leave them out; the three nullable flags default to null rather than false.
     */
    fun openedExternalUrl(articleId: String?, articleTitle: String?, url: String?, isSponsored: Boolean, sponsor: String?, source: String? = "", indexAmongAllSimpleUrls: Int? = null, omniKey: Boolean? = null, paywall: Boolean? = null)

    fun setReferrerHost(referrerHost: String?)

    fun exitPushSettings(pushSettingsModified: Boolean)

    fun topicListOpened(newsfeedType: NewsfeedType?, name: String?, topicId: String?, navigationType: NavigationType?)

    fun teaserListOpened(
        newsfeedType: NewsfeedType?,
        hasSPiDAccess: Boolean,
        navigationType: NavigationType?,
        searchQuery: String?,
    )

    /**
     * onboardingMode is nullable and defaults to false, so a caller can still pass null
     * explicitly, and that is a different value from the default.
     */
    fun salesPosterPageSeen(pageNumber: Int, onboardingMode: Boolean? = false)

    fun firstFeatureCardInSalesPosterSeen(articleId: String? = null)

    fun lastFeatureCardInSalesPosterSeen(articleId: String? = null)

    /**
     * Every parameter except navigationType has a default, so callers must always pass
     * navigationType, by name if they skip any earlier argument.
     */
    fun salesPosterSeen(
        origin: SalesPosterOrigin = SalesPosterOrigin.UNKNOWN,
        payWallScreenType: PayWallScreenType? = null,
        article: Article? = null,
        articleTitle: String? = null,
        articleCategory: String? = null,
        articleType: String? = null,
        vignetteType: String? = null,
        navigationType: NavigationType?
    )

    fun menuViewed(navigationType: NavigationType?)

    fun menuAccountViewed(navigationType: NavigationType?)

    fun menuConfigViewed(navigationType: NavigationType?)

    fun trackListingScrolled(listingName: NewsfeedType?, scrollPosition: Int)

    fun subscriptionPageOpened(newsfeedType: NewsfeedType?, hasSpidAccess: Boolean, navigationType: NavigationType?)

    fun inAppReviewRequested()

    fun setThemeModeProperty(themeOption: String?)

    fun billingFrequencyPageSeen(articleId: String?)

    fun thankYouPageSeen()

    fun articleShared(
        id: String?,
        title: String?,
        isSponsored: Boolean,
        sponsor: String?
    )

    /**
     * Overloaded with the next method: this form takes a whole Article, while the other takes its
     * id, which must be non-null, and titles as separate values.
     */
    fun articleTopicStarClicked(topicId: String?, article: Article)

    fun articleTopicStarClicked(topicId: String?, articleId: String, articleTitle: String?, objectTitle: String?)

    fun articleTopicClicked(topicId: String?, articleId: String, articleTitle: String?, objectTitle: String?)

    fun emailConfirmationAction(confirmed: Boolean)

    /**
     * A link from the article parentArticleId to the evergreen article articleId.
     */
    fun evergreenLinkClicked(articleId: String, title: String?, source: Source?, vignette: String?, parentArticleId: String?, isPremium: Boolean)

    fun premiumInfoBoxButtonClicked(box: VMPremiumInformationBox)

    /**
     * Only the button type is required; the CTA text and article id default to null.
     */
    fun salesPosterButtonClicked(buttonType: SalesPosterButtonType, ctaText: String? = null, articleId: String? = null)

    /**
     * A button on a paywall screen: screenName names the screen, buttonDesignation what the button
     * does or opens, buttonContainerName the button within the screen.
     */
    fun trackPaywallButtonClicked(screenName: String, buttonType: PayWallButtonType, buttonName: String, buttonDesignation: String, buttonContainerName: String)
}
