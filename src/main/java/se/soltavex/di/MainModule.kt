/*
 * Koin module that tells the dependency container how to build the app's shared services and its
 * view models. Definitions made with single are built once on first request and then reused, while
 * those made with factory are built anew on each request. Lambdas with destructured parameters
 * expect the caller to supply those values, in the declared order, through parametersOf. Each bare
 * get() is resolved from the container by the type the constructor expects, so the module must be
 * loaded before anything is resolved.
 */
package se.soltavex.di

import android.net.Uri
import org.koin.dsl.module
import se.soltavex.ads.BannerProvider
import se.soltavex.compose.OmniAppViewModel
import se.soltavex.compose.dialog.SubscribeTopicViewModel
import se.soltavex.configuration.Configuration
import se.soltavex.events.DefaultEventTracker
import se.soltavex.events.EventTracker
import se.soltavex.features.article.ArticleDetailsViewModel
import se.soltavex.features.article.ArticlePagerViewModel
import se.soltavex.features.article.NewsfeedContext
import se.soltavex.features.article.viewmodel.CarouselViewModel
import se.soltavex.features.darkmode.DarkModeViewModel
import se.soltavex.features.inappreview.InAppReview
import se.soltavex.features.messaging.NotificationBuilder
import se.soltavex.features.navigation.BottomSheetViewModel
import se.soltavex.features.navigation.routes.HomeViewModel
import se.soltavex.features.navigation.routes.TakeoverAdViewModel
import se.soltavex.features.navigation.routes.menu.MenuViewModel
import se.soltavex.features.navigation.routes.readhistory.ReadHistoryViewModel
import se.soltavex.features.newsfeed.BookmarkNewsfeedViewModel
import se.soltavex.features.newsfeed.CategoryNewsfeedViewModel
import se.soltavex.features.newsfeed.LatestAllNewsfeedViewModel
import se.soltavex.features.newsfeed.LatestNewForYouNewsfeedViewModel
import se.soltavex.features.newsfeed.LatestReadNewsfeedViewModel
import se.soltavex.features.newsfeed.SubscriptionsChronologicalViewModel
import se.soltavex.features.newsfeed.TopNewsfeedViewModel
import se.soltavex.features.newsfeed.TopicNewsfeedViewModel
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsmix.NewsmixViewModel
import se.soltavex.features.omnimer.salesposter.OmniMerSalesPosterViewModel
import se.soltavex.features.pushsettings.PushSettingsViewModel
import se.soltavex.features.salesposter.SalesPosterActivityViewModel
import se.soltavex.features.rightcolumn.RightColumnViewModel
import se.soltavex.features.search.SearchViewModel
import se.soltavex.features.subscriptions.EditSubscriptionsViewModel
import se.soltavex.features.subscriptions.SubscriptionsViewModel
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.fcm.BreakingNotificationBuilderConfiguration
import se.soltavex.sdk.fcm.NotificationHelper
import se.soltavex.sdk.fcm.TopicNotificationBuilderConfiguration

val mainModule = module {
    // Resolving Configuration returns the object held by Configuration.instance rather than
    // building one.
    single { Configuration.instance }
    single { InAppReview(get()) }
    // Bound under the EventTracker interface, so a request for EventTracker is met here, but a
    // request for DefaultEventTracker is not matched by this definition.
    single<EventTracker> { DefaultEventTracker() }
    // Two NotificationBuilder objects are passed in by position: the breaking-news configuration
    // first, then the topic configuration.
    single {
        NotificationHelper(
            NotificationBuilder(builderConfig = BreakingNotificationBuilderConfiguration),
            NotificationBuilder(builderConfig = TopicNotificationBuilderConfiguration)
        )
    }
    factory { PushSettingsViewModel() }
    // The Uri may be null, but the caller must still pass it as a parameter.
    factory { (url: Uri?) -> OmniAppViewModel(url) }
    factory { RightColumnViewModel() }
    factory { SubscribeTopicViewModel() }
    factory { OmniMerSalesPosterViewModel(get()) }
    factory { DarkModeViewModel(get()) }
    factory { NewsmixViewModel(get()) }
    factory { LatestAllNewsfeedViewModel() }
    factory { LatestNewForYouNewsfeedViewModel() }
    factory { LatestReadNewsfeedViewModel() }
    factory { TopNewsfeedViewModel() }
    // Each HomeViewModel gets four new feed view models from the factories above, so it does not
    // share them with other callers.
    factory {
        HomeViewModel(
            top = get<TopNewsfeedViewModel>(),
            latestAll = get<LatestAllNewsfeedViewModel>(),
            latestNewForYou = get<LatestNewForYouNewsfeedViewModel>(),
            latestRead = get<LatestReadNewsfeedViewModel>()
        )
    }
    factory { BookmarkNewsfeedViewModel() }
    // Each request needs a Category passed in by the caller.
    factory { (category: Category) -> CategoryNewsfeedViewModel(category) }
    factory { SubscriptionsChronologicalViewModel() }
    // Callers pass three values in the order id, title, source; both strings have the same type,
    // so swapping them is not caught.
    factory { (topicId: String, topicTitle: String, source: Source) ->
        TopicNewsfeedViewModel(
            topicSource = source,
            topicId = topicId,
            topicTitle = topicTitle
        )
    }
    // The first parameter, articleItem, is a String that becomes articleId, and the
    // NewsfeedContext comes second.
    factory { (articleItem: String, context: NewsfeedContext) ->
        ArticleDetailsViewModel(
            articleId = articleItem,
            newsfeedContext = context
        )
    }
    factory { SearchViewModel(get()) }
    // The explicit type argument picks the chronological feed factory, so each
    // SubscriptionsViewModel gets its own new instance.
    factory { SubscriptionsViewModel(get(), get<SubscriptionsChronologicalViewModel>()) }
    factory { MenuViewModel(get()) }
    factory { (context: NewsfeedContext) -> ArticlePagerViewModel(context) }
    factory { (provider: BannerProvider) -> TakeoverAdViewModel(provider) }
    // The Boolean passed in by the caller is handed straight to the constructor.
    factory { (animate: Boolean) -> EditSubscriptionsViewModel(animate) }
    factory { (item: VMItem) -> CarouselViewModel(item) }
    factory { BottomSheetViewModel() }
    // Both get() calls are resolved by the constructor's parameter types.
    factory { SalesPosterActivityViewModel(get(), get()) }
    factory { ReadHistoryViewModel() }
}
