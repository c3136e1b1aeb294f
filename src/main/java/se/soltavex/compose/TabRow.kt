/*
 * Draws a horizontally scrolling tab row whose selection follows a PagerState. The pager's current
 * page picks the highlighted tab and places the indicator. A tap first tells the caller through
 * onTabClick, then animates the pager to that page. The pager must have at least as many pages as
 * there are titles, or the indicator lookup goes past the end of tabPositions.
 */
package se.soltavex.compose

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults.SecondaryIndicator
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import se.soltavex.App

@Composable
fun TabRow(
    titles: List<String>,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    onTabClick: (index: Int) -> Unit = {},
) {
    // Scroll animations launched here are cancelled when TabRow leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The row has a transparent background, no edge padding and an empty divider, so it takes its
    // look from the surface behind it.
    ScrollableTabRow(
        containerColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                color = colors.componentAccented
            )
        },
        selectedTabIndex = pagerState.currentPage,
        tabs = {
            titles.forEachIndexed { index, it ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        onTabClick(index)
                        coroutineScope.launch { pagerState.animateScrollToPage(index) }
                    },
                    text = {
                        Text(
                            text = it,
                            color = colors.text,
                            style = App.typography.h3
                        )
                    }
                )
            }
        },
        modifier = modifier,
        divider = {}
    )
}
