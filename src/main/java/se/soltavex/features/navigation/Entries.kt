/*
 * Registers the navigation3 entry for each route type. Each entry composes the route's Content
 * with a VMItem made for it: a wrapper around a Koin view model, a web view item, an image slider,
 * a takeover banner ad, or the empty item. Entries are grouped by tab (subscriptions, account
 * menu, stock) plus a common set. The common set includes routes that carry DialogSceneStrategy
 * metadata so that they are shown as dialogs. Items are built inside remember with keys, so
 * recomposition reuses them until the key changes.
 */
package se.soltavex.features.navigation

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.scene.DialogSceneStrategy
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import se.soltavex.ads.AdUnitManager
import se.soltavex.compose.OmniAppViewModel
import se.soltavex.features.darkmode.DarkModeViewModel
import se.soltavex.features.image.VMSliderImage
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.features.navigation.routes.BottomSheetDialog
import se.soltavex.features.navigation.routes.CategoryRoute
import se.soltavex.features.navigation.routes.DarkModeRoute
import se.soltavex.features.navigation.routes.DialogRoute
import se.soltavex.features.navigation.routes.EditSubscriptionsRoute
import se.soltavex.features.navigation.routes.ExternalUrlDialog
import se.soltavex.features.navigation.routes.ExternalUrlRoute
import se.soltavex.features.navigation.routes.ImageRoute
import se.soltavex.features.navigation.routes.NewsMixRoute
import se.soltavex.features.navigation.routes.PushSettingsRoute
import se.soltavex.features.navigation.routes.SalesPosterRoute
import se.soltavex.features.navigation.routes.StockRoute
import se.soltavex.features.navigation.routes.SubscriptionsRoute
import se.soltavex.features.navigation.routes.SubscriptionsTabRoute
import se.soltavex.features.navigation.routes.TakeoverAdDialog
import se.soltavex.features.navigation.routes.TakeoverAdViewModel
import se.soltavex.features.navigation.routes.TopicRoute
import se.soltavex.features.navigation.routes.menu.MenuAccountRoute
import se.soltavex.features.navigation.routes.menu.MenuAdFreeRoute
import se.soltavex.features.navigation.routes.menu.MenuConfigRoute
import se.soltavex.features.navigation.routes.menu.MenuTabRoute
import se.soltavex.features.navigation.routes.menu.MenuViewModel
import se.soltavex.features.navigation.routes.readhistory.ReadHistoryRoute
import se.soltavex.features.navigation.routes.readhistory.ReadHistoryViewModel
import se.soltavex.features.newsfeed.VMBannerAd
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMWebView
import se.soltavex.features.newsmix.NewsmixViewModel
import se.soltavex.features.pushsettings.PushSettingsViewModel
import se.soltavex.features.subscriptions.SubscriptionsViewModel
import se.soltavex.sdk.Omni

/**
 * The item a route's Content reads its view model from.
 */
@androidx.compose.runtime.Composable
private fun rememberItem(viewModel: ViewModel): VMItem = remember(viewModel) { VMItem.withViewModel(viewModel) }

/**
 * Both subscription routes wrap SubscriptionsViewModel; the edit route gets the empty item.
 */
fun EntryProviderScope<Any>.subscriptionsTabEntries() {
    // rememberItem is keyed on the view model, so a new wrapper is made only when Koin returns a
    // different instance.
    entry<SubscriptionsTabRoute> { it.Content(Modifier, rememberItem(koinViewModel<SubscriptionsViewModel>())) }
    entry<SubscriptionsRoute> { it.Content(Modifier, rememberItem(koinViewModel<SubscriptionsViewModel>())) }
    entry<EditSubscriptionsRoute> { it.Content(Modifier, VMItem.empty) }
}

/**
 * The tab, account and config menu routes all wrap MenuViewModel. The ad-free route gets the empty
 * item, and the other routes each wrap their own view model.
 */
fun EntryProviderScope<Any>.myAccountTabEntries() {
    entry<MenuTabRoute> { it.Content(Modifier, rememberItem(koinViewModel<MenuViewModel>())) }
    entry<MenuAccountRoute> { it.Content(Modifier, rememberItem(koinViewModel<MenuViewModel>())) }
    entry<MenuConfigRoute> { it.Content(Modifier, rememberItem(koinViewModel<MenuViewModel>())) }
    entry<MenuAdFreeRoute> { it.Content(Modifier, VMItem.empty) }
    entry<DarkModeRoute> { it.Content(Modifier, rememberItem(koinViewModel<DarkModeViewModel>())) }
    entry<ReadHistoryRoute> { it.Content(Modifier, rememberItem(koinViewModel<ReadHistoryViewModel>())) }
    entry<NewsMixRoute> { it.Content(Modifier, rememberItem(koinViewModel<NewsmixViewModel>())) }
    entry<PushSettingsRoute> { it.Content(Modifier, rememberItem(koinViewModel<PushSettingsViewModel>())) }
}

/**
 * The stock page is a web view of the SDK's stock widget address, one per app view model.
 */
fun EntryProviderScope<Any>.stockTabEntry(viewModel: OmniAppViewModel) {
    // The web view item is keyed on the app view model, not on the route, so it is rebuilt only
    // when a different viewModel is passed in. Its URL always comes from the SDK config.
    entry<StockRoute> {
        it.Content(Modifier, remember(viewModel) { VMWebView(url = Omni.config.stockWebBaseUrl) })
    }
}

/**
 * Routes that need no item of their own pass VMItem.empty. Image, web and ad routes build their
 * item from the route's own fields.
 */
fun EntryProviderScope<Any>.commonEntries(viewModel: OmniAppViewModel) {
    entry<ArticleRoute> { it.Content(Modifier, VMItem.empty) }
    entry<CategoryRoute> { it.Content(Modifier, VMItem.empty) }
    entry<TopicRoute> { it.Content(Modifier, VMItem.empty) }
    entry<SalesPosterRoute> { it.Content(Modifier, VMItem.empty) }
    // Keyed on the route, so a route value with a different image list gets a new slider item.
    entry<ImageRoute> { route -> route.Content(Modifier, remember(route) { VMSliderImage(route.images) }) }
    // Builds the same VMWebView as ExternalUrlDialog below; only the scene differs.
    entry<ExternalUrlRoute> { route ->
        route.Content(Modifier, remember(route) {
            VMWebView(
                content = route.content,
                url = route.url,
                allowRedirections = route.allowRedirection,
                useReferral = route.useReferral,
                addConsentQuery = route.addConsentQuery,
            )
        })
    }
    // The dialog metadata makes DialogSceneStrategy show this entry as a dialog over the entry
    // beneath it, rather than as a full screen.
    entry<ExternalUrlDialog>(metadata = DialogSceneStrategy.dialog()) { route ->
        route.Content(Modifier, remember(route) {
            VMWebView(
                content = route.content,
                url = route.url,
                allowRedirections = route.allowRedirection,
                useReferral = route.useReferral,
                addConsentQuery = route.addConsentQuery,
            )
        })
    }
    entry<DialogRoute>(metadata = DialogSceneStrategy.dialog()) { it.Content(Modifier, VMItem.empty) }
    entry<BottomSheetDialog>(metadata = DialogSceneStrategy.dialog()) { it.Content(Modifier, VMItem.empty) }
    // When AdUnitManager has no takeover provider, the entry returns before composing anything.
    entry<TakeoverAdDialog>(metadata = DialogSceneStrategy.dialog()) { route ->
        // The navigation manager installs the loaded provider before it shows this dialog.
        val provider = AdUnitManager.takeoverAdProvider ?: return@entry
        // The provider reaches TakeoverAdViewModel as a Koin parameter.
        val adViewModel = koinViewModel<TakeoverAdViewModel> { parametersOf(provider) }
        // Keyed on both the provider and the view model. The banner item's viewModel is set inside
        // remember, so it is assigned once for each key pair.
        route.Content(Modifier, remember(provider, adViewModel) {
            VMBannerAd(
                newsfeedType = null,
                bannerDestination = provider.bannerDestination,
                banner = provider.banner,
                adProvider = provider,
            ).also { it.viewModel = adViewModel }
        })
    }
}
