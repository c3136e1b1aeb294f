/*
 * Keeps composable lambdas as fields of a singleton object, so each lambda is created once and
 * shared by every use.
 */
package se.soltavex.features.search

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import se.soltavex.R
import se.soltavex.compose.GenericUiState
import se.soltavex.compose.colors

internal object ComposableSingletons {
    val lambda1: @Composable () -> Unit = {}

    val lambda2: @Composable () -> Unit = {}

    val clearQueryIcon: @Composable () -> Unit =  {
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "",
            tint = colors.text
        )
    }

    /**
     * Renders SearchContent in the success state with no view model, an empty query, no data and
     * the Articles tab selected. Each list gets its own remembered scroll state.
     */
    val searchContentPreview: @Composable () -> Unit = {
        SearchContent(
            viewModel = null,
            query = "",
            state = GenericUiState.Success,
            data = emptyList(),
            selectedTab = SearchTabs.Articles,
            topicListState = rememberLazyListState(),
            articleListState = rememberLazyListState()
        )
    }
}
