package se.soltavex.features.navigation.routes

import android.net.Uri
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.OmniAppViewModel
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.BottomBarItem
import se.soltavex.features.navigation.DeepLink
import se.soltavex.features.navigation.Route
import se.soltavex.features.navigation.TopLevel
import se.soltavex.features.newsfeed.LatestNewsfeedViewModel
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.settings.settingsOmniTabPosition
import se.soltavex.sdk.settings.setSettingsOmniLatestTabPosition
import se.soltavex.sdk.settings.setSettingsOmniTabPosition
import se.soltavex.utils.processScope
import timber.log.Timber

/** Top-level route for the home tab, also reachable through deep links. */
@Serializable
data class HomeTabRoute(
    val path: String = currentPath,
    @Transient val defaultLatestSource: Source? = null,
) : Route(), TopLevel, DeepLink {

    init {
        Timber.tag(TAG).i("init path: $path")
        // indexOf gives -1 for an unknown path, so it falls back to the stored tab instead of
        // writing -1.
        val i = paths.indexOf(path).takeIf { it in paths.indices }
        // Every construction, including the shared companion route, persists this tab position as
        // a side effect.
        setSettingsOmniTabPosition(i ?: paths.indexOf(currentPath))
        if (
            defaultLatestSource != null &&
                defaultLatestSource in LatestNewsfeedViewModel.persistedLatestSources
        ) {
            // The source's ordinal is stored as the latest-tab position, and only for sources the
            // latest feed persists.
            setSettingsOmniLatestTabPosition(defaultLatestSource.ordinal)
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun getTopAppBarScrollBehaviour(): TopAppBarScrollBehavior {
        return TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    }

    @Transient
    private var homeViewModel: HomeViewModel? = null

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        val vm = vm.viewModel as? HomeViewModel ?: return
        // Kept so reselecting the tab can reset this view model; it is transient, so it is never
        // serialized.
        this.homeViewModel = vm
        HomeWidget.Content(modifier = modifier, vm = vm)
    }

    override fun createBottomBarItem(viewModel: OmniAppViewModel): BottomBarItem {
        return BottomBarItem(
            modifier = Modifier,
            // reselecting the tab resets the home view
            onSameRoute = {
                homeViewModel?.reset()
            },
            route = route,
            label = App.instance.getString(R.string.bottom_menu_news),
            iconResId = R.drawable.ic_omni,
            customViewModel = viewModel,
        )
    }

    /**
     * The top tab's empty path yields a URI ending in a slash.
     */
    override fun toUri(): Uri = Uri.parse("https://${App.configuration.deeplinkDomain}/$path")

    companion object {
        const val TAG = "HomeTabRoute"

        val paths = listOf("", "senaste", "nyttfordig")
        val route = HomeTabRoute()

        private val LOG_IN_PATHS = listOf("download-or-open-and-login", "login")

        // The stored position is clamped, so an out-of-range value of 5 becomes 2.
        val currentPath: String
            get() = paths.getOrNull(settingsOmniTabPosition.coerceIn(paths.indices)) ?: paths[0]

        fun fromUri(uri: Uri): HomeTabRoute? {
            // Matching ignores case; a URI with no path segment gives null and no route.
            val path = uri.lastPathSegment?.lowercase()
            if (path in LOG_IN_PATHS) {
                handleLogInDeepLink()
                // The shared instance is returned, so no init runs and the stored tab is left
                // unchanged.
                return route
            }
            // "nyttfordig" opens the latest tab with the for-you source selected
            return path.takeIf { it in paths }?.let {
                // This maps to index 1, so the latest tab is stored.
                HomeTabRoute(
                    path = if (it == "nyttfordig") "senaste" else it,
                    defaultLatestSource = if (it == "nyttfordig") Source.LATEST_FOR_YOU else null,
                )
            }
        }

        private fun handleLogInDeepLink() {
            if (Omni.instance.session.isLoggedIn) return // ignore when already logged in
            processScope.launch {
                Timber.tag(TAG).i("handleLogInDeepLink")
                SPiDManager.userStateFlow
                    .take(1) // only the first emitted state
                    .collectLatest {
                        SPiDManager.openLogin { session ->
                            if (session == true) {
                                // verify premium
                                processScope.launch {
                                    Omni.instance.settings.verifyPremium()
                                }
                            }
                        }
                        // Cancels the launched job; premium verification still runs because it is
                        // launched separately on processScope.
                        cancel()
                    }
            }
        }
    }
}
