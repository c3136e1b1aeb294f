/*
 * Defines the serializable base navigation key that each screen route extends, bundling how a
 * route navigates with how its top bar, bottom bar and content render in Compose. The title and
 * flags are @Transient, so they are left out of serialization and subclasses supply them by
 * overriding. navigate() reaches the NavigationManager through the currently tracked activity. The
 * composable hooks read the flags to decide whether to draw each bar. By default the title is the
 * logo, the actions and content are empty, and the bottom bar needs a selected item.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package se.soltavex.features.navigation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.BottomAppBarScrollBehavior
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavKey

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

import se.soltavex.App
import se.soltavex.AppLifecycleObserver
import se.soltavex.R
import se.soltavex.compose.OmniAppViewModel
import se.soltavex.compose.getColors
import se.soltavex.features.newsfeed.VMItem

@Serializable
open class Route : NavKey {

    /**
     * Null makes TopBarTitle draw the tinted app logo instead of text.
     */
    @Transient
    open val topBarTitle: String? = null

    @Transient
    open protected val showTopBarBackNavigation: Boolean = false
    @Transient
    open protected val isNotification: Boolean = false

    /**
     * When true, BottomBar draws nothing for this route, whatever the selection state.
     */
    @Transient
    open protected val hideBottomBar: Boolean = false
    @Transient
    open protected val hideTopBar: Boolean = false

    /**
     * The default of null means the route adds no item to the bottom bar.
     */
    open fun createBottomBarItem(viewModel: OmniAppViewModel): BottomBarItem? = null

    /**
     * Returns null when no activity is current or it is not an OmniActivity, and navigate() then
     * does nothing.
     */
    fun navigationManager(): NavigationManager? {
        val activity = AppLifecycleObserver.currentActivity()
        val viewModel = if (activity is OmniActivity) {
            activity.viewModel
        } else {
            null
        }
        return viewModel?.navigationManager
    }

    open fun navigate() {
        navigationManager()?.navigateTo(this)
    }


    @Composable
    open fun getTopAppBarScrollBehaviour(): TopAppBarScrollBehavior {
        return TopAppBarDefaults.pinnedScrollBehavior()
    }

    @Composable
    open fun getBottomAppBarScrollBehaviour(): BottomAppBarScrollBehavior? {
        return BottomAppBarDefaults.exitAlwaysScrollBehavior()
    }

    @Composable
    open fun TopBar(topBarScrollBehaviour: TopAppBarScrollBehavior) {
        if (hideTopBar) return

        // Both the resting and the scrolled container colors are canvas, so the bar keeps one
        // color when content scrolls under it.
        val topBarColors = TopAppBarDefaults.topAppBarColors().copy(
            containerColor = getColors().canvas,
            scrolledContainerColor = getColors().canvas,
        )

        CenterAlignedTopAppBar(
            title = { TopBarTitle() },
            navigationIcon = { TopBarNavigationIcon() },
            actions = { TopBarActions() },
            colors = topBarColors,
            scrollBehavior = topBarScrollBehaviour
        )
    }

    @Composable
    open fun TopBarNavigationIcon() {
        if (showTopBarBackNavigation) {
            // Padding comes after clickable, so the 16 dp start inset is part of the tap target
            // that calls onBackPressed.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrowleft),
                tint = getColors().text,
                contentDescription = null,
                modifier = Modifier
                    .clickable { onBackPressed() }
                    .padding(start = 16.dp)
            )
        }
    }

    @Composable
    fun BottomBar(
        viewModel: OmniAppViewModel,
        scrollBehaviour: BottomAppBarScrollBehavior? = null
    ) {

        if (hideBottomBar) return

        // If none of the view model's items is selected, including when the list is empty, the bar
        // is hidden even though hideBottomBar is false.
        val hasSelectedItem = viewModel.bottomBarItems.any { it.isSelected }
        if (!hasSelectedItem) return

        BottomBar.BottomBar(viewModel.bottomBarItems, scrollBehaviour)
    }

    @Composable
    open fun TopBarTitle() {
        if (topBarTitle == null) {
            Image(
                painter = painterResource(R.drawable.app_logo_intro),
                colorFilter = ColorFilter.tint(getColors().text),
                contentDescription = null,
            )
        } else {
            // Long titles stay on one line and end in an ellipsis instead of wrapping.
            Text(
                text = topBarTitle!!,
                style = App.typography.h7,
                color = getColors().text,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
            )
        }
    }

    /**
     * Empty by default; overriding adds icons to the top bar's actions slot.
     */
    @Composable
    open fun TopBarActions() {
    }

    /**
     * Empty by default, so a route that shows a screen must override this; vm falls back to
     * VMItem.empty.
     */
    @Composable
    open fun Content(
        modifier: Modifier = Modifier,
        vm: VMItem = VMItem.empty,
    ) {}

    companion object {
        const val TAG = "Route"
    }
}
