/*
 * Maps the home tab to a URL path and keeps the chosen tab, and the chosen latest-feed source, in
 * persisted settings. Building a route runs init, which writes those settings. fromUri uses this
 * to turn deep links into stored positions, then returns the shared companion route. Login paths
 * start a login flow instead. HomeScreenContent shows the Top and Latest tabs in a TabRow, and
 * each selection is saved back to the same setting. LatestTabContent reads scroll deltas before
 * the feed sees them, so the chip header collapses and expands ahead of the list.
 */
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
import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import se.soltavex.PreviewSetup
import se.soltavex.compose.model.OmniTabs
import se.soltavex.features.newsfeed.LatestAllNewsfeedViewModel
import se.soltavex.features.newsfeed.LatestNewForYouNewsfeedViewModel
import se.soltavex.features.newsfeed.LatestNewsfeedWidget
import se.soltavex.features.newsfeed.LatestReadNewsfeedViewModel
import se.soltavex.features.newsfeed.TopNewsfeedViewModel
import se.soltavex.features.newsfeed.TopNewsfeedWidget

/** Top-level route for the home tab, also reachable through deep links. */
@Serializable
data class HomeTabRoute(
    val path: String = currentPath,
    @Transient val defaultLatestSource: Source? = null,
) : Route(), TopLevel, DeepLink {

    init {
        Timber.tag(TAG).i("init path: $path")
        // indexOf gives -1 for an unknown path, and takeIf turns that into null, so the stored
        // position is kept. For example, "senaste" stores 1, while "foo" falls back to the index
        // of currentPath.
        val i = paths.indexOf(path).takeIf { it in paths.indices }
        setSettingsOmniTabPosition(i ?: paths.indexOf(currentPath))
        // Only sources listed in persistedLatestSources write the latest-tab setting; any other
        // source, or null, leaves it unchanged.
        if (
            defaultLatestSource != null &&
                defaultLatestSource in LatestNewsfeedViewModel.persistedLatestSources
        ) {
            // The enum ordinal is the value stored, so reordering Source changes what existing
            // settings point to.
            setSettingsOmniLatestTabPosition(defaultLatestSource.ordinal)
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun getTopAppBarScrollBehaviour(): TopAppBarScrollBehavior {
        // Material3 behaviour: the bar collapses as content scrolls up and expands again only when
        // the content reaches its top.
        return TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    }

    /**
     * Set when Content is composed, so the bottom bar's reselection callback has a view model to
     * reset; it stays null until Content runs with a HomeViewModel.
     */
    @Transient
    private var homeViewModel: HomeViewModel? = null

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        // If the item does not hold a HomeViewModel, nothing is drawn and homeViewModel is not
        // updated.
        val vm = vm.viewModel as? HomeViewModel ?: return
        this.homeViewModel = vm
        HomeWidget.Content(modifier = modifier, viewModel = vm)
    }

    /**
     * topLevelRoute is the shared companion instance, so every bottom bar item points at the same
     * route object.
     */
    override fun createBottomBarItem(viewModel: OmniAppViewModel): BottomBarItem {
        return BottomBarItem(
            modifier = Modifier,
            // reselecting the tab resets the home view
            onReselection = {
                homeViewModel?.reset()
            },
            topLevelRoute = route,
            text = App.instance.getString(R.string.bottom_menu_news),
            selectedIcon = R.drawable.ic_omni,
            viewModel = viewModel,
        )
    }

    /**
     * The empty Top path gives the domain root with a trailing slash.
     */
    override fun toUri(): Uri = Uri.parse("https://${App.configuration.deeplinkDomain}/$path")

    companion object {
        const val TAG = "HomeTabRoute"

        // A path's position in this list is the value stored as the tab position: 0 is Top, 1 is
        // Latest. "nyttfordig" is listed so fromUri accepts it.
        val paths = listOf("", "senaste", "nyttfordig")
        // Created when the companion is initialized, after paths, with path taken from
        // currentPath; its init also writes the tab setting.
        val route = HomeTabRoute()

        private val LOG_IN_PATHS = listOf("download-or-open-and-login", "login")

        // The stored position is clamped into paths.indices. A stored 5 becomes 2 ("nyttfordig"),
        // and -1 becomes 0 ("").
        val currentPath: String
            get() = paths.getOrNull(settingsOmniTabPosition.coerceIn(paths.indices)) ?: paths[0]

        fun fromUri(uri: Uri): HomeTabRoute? {
            // Only the last segment is matched, case-insensitively. A URI with no path gives null,
            // which matches neither list, so fromUri returns null.
            val path = uri.lastPathSegment?.lowercase()
            // A login link always returns the shared route, whether or not a login is started.
            if (path in LOG_IN_PATHS) {
                // Runs before the route is returned, but the login itself happens later in a
                // process-wide coroutine.
                handleLogInDeepLink()
                return route
            }
            // "nyttfordig" opens the latest tab with the for-you source selected
            return path.takeIf { it in paths }?.let {
                // This maps to index 1, so the latest tab is stored. The shared route is returned,
                // so the link shows the existing Home tab and its stack.
                HomeTabRoute(
                    path = if (it == "nyttfordig") "senaste" else it,
                    defaultLatestSource = if (it == "nyttfordig") Source.LATEST_FOR_YOU else null,
                )
                route
            }
        }

        private fun handleLogInDeepLink() {
            // The check runs once, when the link is handled; the session state is not checked
            // again after the coroutine starts.
            if (Omni.instance.session.isLoggedIn) return // ignore when already logged in
            processScope.launch {
                Timber.tag(TAG).i("handleLogInDeepLink")
                // take(1) ends collection after the first user state, so openLogin is requested at
                // most once per link.
                SPiDManager.userStateFlow
                    .take(1) // only the first emitted state
                    .collectLatest {
                        // The callback's session is compared with true, so both false and null
                        // skip premium verification.
                        SPiDManager.openLogin { session ->
                            if (session == true) {
                                // verify premium
                                processScope.launch {
                                    // Runs in a separate processScope coroutine, so it is not
                                    // affected by the cancel below.
                                    Omni.instance.settings.verifyPremium()
                                }
                            }
                        }
                        // collectLatest's block has no scope receiver, so this cancels the scope
                        // of the enclosing launch once openLogin has returned.
                        cancel()
                    }
            }
        }
    }
}

/**
 * The tabs of the Home Screen:
 *
 * TOP
 *
 * LATEST (FeedFilter)
 *  |-> ALL
 *  |-> FOR YOU
 *  |-> READ
 */


@Composable
fun HomeScreenContent(
    modifier: Modifier,
    viewModel: HomeViewModel,
    initialIndex: Int,
) {
    // Tied to this composition; a reset launched on reselection is cancelled if the screen leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()

    Column(modifier = modifier) {

        // List order matches paths: index 0 is Top and index 1 is Latest, so the persisted
        // position selects the same tab here.
        val tabs = listOf(
            OmniTabs(title = stringResource(R.string.omni_tab_top)) {
                TopNewsfeedWidget.Widget(vm = VMItem.withViewModel(viewModel.top))
            },
            OmniTabs(title = stringResource(R.string.omni_tab_latest)) {
                LatestTabContent(viewModel)
            },
        )
        // Remembered on its keys so TabRow gets a stable callback. Every selection is persisted;
        // only a reselection of the current tab also resets the view model.
        val onTabSelected: (Int, Boolean) -> Unit = remember(coroutineScope, viewModel) {
            { index, reSelected ->
                setSettingsOmniTabPosition(index)
                if (reSelected) {
                    coroutineScope.launch {
                        viewModel.reset()
                    }
                }
            }
        }
        // initialIndex is only the starting selection; later changes are reported through
        // onTabSelected. TopHeaders is passed as the loading fallback.
        se.soltavex.compose.TabRow(
            modifier = Modifier.fillMaxWidth(),
            selectedIndex = initialIndex,
            tabs = tabs,
            loadingFallback = { TopHeaders(viewModel = viewModel) },
            onTabSelected = onTabSelected
        )
    }
}

@Composable
private fun LatestTabContent(
    viewModel: HomeViewModel,
) {
    val currentSource by viewModel.currentSourceTab.collectAsStateWithLifecycle()
    // 0 means the header has not been measured yet, and collapsing stays off until it is.
    var headerHeightPx by remember { mutableIntStateOf(0) }
    // Pixels of header currently hidden, kept between 0 and headerHeightPx by the scroll
    // connection.
    var collapseOffset by remember { mutableFloatStateOf(0f) }

    // Switching source shows the full header again for the new feed.
    LaunchedEffect(currentSource) { collapseOffset = 0f }

    // Created once; it reads the two state values on each call, so later measurements and offsets
    // are seen without rebuilding it.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (headerHeightPx == 0) return Offset.Zero
                val dy = available.y
                if (dy < 0f) { // scrolling content up => collapse header
                    // With a 120 px header, an offset of 100 and dy of -50, remaining is 20. The
                    // header takes 20 px, the offset reaches 120, and the list receives the other
                    // -30.
                    val remaining = headerHeightPx - collapseOffset
                    if (remaining <= 0f) return Offset.Zero
                    val consumed = minOf(-dy, remaining)
                    collapseOffset += consumed
                    return Offset(x = 0f, y = -consumed)
                } else if (dy > 0f) { // scrolling content down => expand header
                    // This runs in pre-scroll, so a downward drag expands the header before the
                    // list scrolls. With an offset of 30 and dy of 50, the header takes 30 and the
                    // list gets 20.
                    if (collapseOffset <= 0f) return Offset.Zero
                    val consumed = minOf(dy, collapseOffset)
                    collapseOffset -= consumed
                    return Offset(x = 0f, y = consumed)
                }
                return Offset.Zero
            }
        }
    }
    // Only the first measurement is kept. The measured box shrinks as the header collapses, so
    // later reports would lower the full height.
    val onHeightMeasured = remember {
        { height: Int ->
            if (headerHeightPx == 0) headerHeightPx = height
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .nestedScroll(nestedScrollConnection)
    ) {
        LatestTabHeader(viewModel, headerHeightPx, collapseOffset, onHeightMeasured)
        // key gives each source its own composition, so feed state is not reused when the source
        // changes.
        when (currentSource) {
            Source.LATEST ->
                key("LATEST") {
                    LatestNewsfeedWidget.Widget(vm = VMItem.withViewModel(viewModel.latestAll))
                }

            Source.LATEST_FOR_YOU ->
                key("LATEST_FOR_YOU") {
                    LatestNewsfeedWidget.Widget(vm = VMItem.withViewModel(viewModel.latestNewForYou))
                }

            Source.LATEST_READ ->
                key("LATEST_READ") {
                    LatestNewsfeedWidget.Widget(vm = VMItem.withViewModel(viewModel.latestRead))
                }

            else -> throw IllegalArgumentException("Latest Tab only supports specific sources")
        }
    }
}

@Composable
private fun LatestTabHeader(
    viewModel: HomeViewModel,
    headerHeightPx: Int,
    collapseOffset: Float,
    onHeightMeasured: (Int) -> Unit
) {
    val currentSource by viewModel.currentSourceTab.collectAsStateWithLifecycle()
    // Fixed chip order; it is never reassigned.
    val sources by remember { mutableStateOf(listOf(Source.LATEST, Source.LATEST_FOR_YOU, Source.LATEST_READ)) }

    val colors = se.soltavex.compose.colors
    val density = LocalDensity.current

    // Use Dp.Unspecified as fallback: if header height not known yet then avoid collapsing effect
    val height = if (headerHeightPx == 0) Dp.Unspecified else with(density) {
        (headerHeightPx - collapseOffset).toDp()
    }
    // The row moves up 0.4 px per collapsed pixel. An offset of 50 shrinks the box by 50 but lifts
    // the chips only 20, producing the parallax.
    val translateY = -with(density) {
        val parallax = 0.4f
        (collapseOffset * parallax).toDp()
    }

    // onSizeChanged is placed before height, so it reports the clamped box size; this is why
    // onHeightMeasured keeps only the first value.
    val sizeChanged = remember(onHeightMeasured) { { size: IntSize -> onHeightMeasured(size.height); } }
    // clip to bounds for clean horizontal crop
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.background)
            .zIndex(-1f)
            .onSizeChanged(sizeChanged)
            .height(height)
            .clipToBounds()
    ) {

        // Unbounded wrapContentHeight keeps the chips at full height while the box shrinks, and
        // clipToBounds crops the overflow.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 10.dp)
                .offset(y = translateY)
                .wrapContentHeight(unbounded = true),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            sources.forEach { source ->
                val selected = currentSource == source
                // A click only passes the source to setCurrentLatestSource; the chip's selected
                // state follows currentSourceTab.
                FilterChip(
                    selected = selected,
                    onClick = remember(viewModel, source) { { viewModel.setCurrentLatestSource(source) } },
                    label = {
                        Text(
                            text = stringResource(LatestNewsfeedViewModel.latestTitleResId(source)),
                            color = if (selected) colors.textNegativeConstant else colors.text,
                            style = App.typography.metaBase
                        )
                    },
                    colors = FilterChipDefaults.filterChipColors(
                        containerColor = colors.canvas,
                        selectedContainerColor = colors.component,
                    ),
                    border = if (selected) null else BorderStroke(width = 1.dp, color = colors.outline),
                )
                // Added after every chip, the last one included.
                Spacer(modifier = Modifier.width(4.dp))
            }
        }
    }
}

@Composable
private fun TopHeaders(
    viewModel: HomeViewModel,
) {
    // Logs each item on every recomposition of this list.
    val list by viewModel.topHeaders.collectAsStateWithLifecycle()
    Column {
        list.forEach { item ->
            Timber.tag("HomeWidget").i("TopHeader: $item")
            with(VMItem) {
                Item(Modifier, item)
            }
        }
    }
}

/* ---------------------------------------------------------------------------------------------------------------------
 * Preview
 * ---------------------------------------------------------------------------------------------------------------------
 */

@Preview(name = "Home: Top Bar")
@Composable
internal fun Preview_HomeTopAppBar() {
    // Builds a view model with fresh feed view models; initialIndex 1 opens the Latest tab.
    val viewModel = HomeViewModel(
        top = TopNewsfeedViewModel(),
        latestAll = LatestAllNewsfeedViewModel(),
        latestNewForYou = LatestNewForYouNewsfeedViewModel(),
        latestRead = LatestReadNewsfeedViewModel(),
    )
    HomeScreenContent(
        modifier = Modifier.fillMaxSize(),
        viewModel = viewModel,
        initialIndex = 1
    )
}

@Preview
@Composable
private fun Preview_HomeTopAppBar_Core() {
    // Wraps the shared preview in PreviewSetup so the same content renders in the light and dark
    // variants.
    PreviewSetup {
        Preview_HomeTopAppBar()
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun Preview_HomeTopAppBar_Core_Dark() {
    PreviewSetup {
        Preview_HomeTopAppBar()
    }
}
