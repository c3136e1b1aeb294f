/*
 * Draws the app's bottom navigation bar as a Material 3 BottomAppBar, with one NavigationBarItem
 * per BottomBarItem in list order. Each item's selected state is read from the item on every
 * composition and drives its icon, label style and colors. A click is routed back to the item as
 * either a selection or a reselection. An optional scroll behavior lets the bar collapse with
 * scrolling content.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package se.soltavex.features.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.BottomAppBarScrollBehavior
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.compose.getColors
import timber.log.Timber

/**
 * Defines a simple bottom bar to navigate between top level views.
 */
object BottomBar {

    const val TAG = "BottomBar"

    @Composable
    fun BottomBar(
        items: List<BottomBarItem>,
        bottomBarScrollBehaviour: BottomAppBarScrollBehavior? = null
    ) {
        val colors = getColors()

        // Horizontal padding is fixed at 24dp, while top and bottom padding keep the Material
        // defaults.
        BottomAppBar(
            containerColor = colors.componentSubtlest,
            contentPadding = PaddingValues(
                start = 24.dp,
                top = BottomAppBarDefaults.ContentPadding.calculateTopPadding(),
                end = 24.dp,
                bottom = BottomAppBarDefaults.ContentPadding.calculateBottomPadding()
            ),
            scrollBehavior = bottomBarScrollBehaviour
        ) {

            for (item in items) {
                if (item == null) { continue }
                // isSelected is a getter that queries the item's navigation manager. It therefore
                // reflects the current top route at each recomposition, and it is false when the
                // item has no manager.
                val selected = item.isSelected

                Timber.tag(TAG).d("BottomBar ${item.topLevelRoute} is selected $selected")

                val modifier = item.modifier

                NavigationBarItem(
                    selected = selected,
                    modifier = modifier,
                    onClick = remember(item, selected) {
                        fun() {
                            // onItemClick runs on every click. Afterwards a selected item is
                            // reselected, which may reset its navigation stack to the top level,
                            // while an unselected item is selected and navigates to its route.
                            item.onItemClick()
                            if (selected) {
                                item.onReselection()
                            } else {
                                when (selected) {
                                    true -> Unit /* Pass */
                                    false -> item.onSelection()
                                }
                            }
                        }
                    },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = colors.componentAccented,
                        selectedTextColor = colors.componentAccented,
                        indicatorColor = colors.componentSubtle,
                        unselectedIconColor = colors.text,
                        unselectedTextColor = colors.text
                    ),
                    icon = {
                        Icon(
                            modifier = Modifier.size(24.dp),
                            painter = painterResource(if (selected) item.selectedIcon else item.unselectedIcon),
                            contentDescription = null
                        )
                    },
                    label = {
                        Text(
                            text = item.text,
                            maxLines = 1,
                            style = with(App.typography) { if (selected) nav_active else nav_inactive }
                        )
                    }
                )
            }
        }
    }
}
