/*
 * Lays out the search screen: a query field and, once it holds text, topic and article tabs over a
 * results list. SearchScreen collects the view model's query, ui state, items, selected tab and
 * two list states. It also wires a focus trigger to the field and reports listed results.
 * SearchContent draws from those plain values and sends edits, clears and tab taps back to the
 * view model. SearchTextField is a single-line field whose search key only drops focus, because
 * querying already follows every edit.
 */
package se.soltavex.features.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.drop

import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.GenericUiState
import se.soltavex.compose.Loading
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMItem

@Composable
fun SearchScreen(viewModel: SearchViewModel) {
    val query by viewModel.searchQuery.collectAsStateWithLifecycle()
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val data by viewModel.searchItems.collectAsStateWithLifecycle()
    val selectedTab by viewModel.selectedTab.collectAsStateWithLifecycle()
    val topicListState by viewModel.topicListState.collectAsStateWithLifecycle()
    val articleListState by viewModel.articleListState.collectAsStateWithLifecycle()
    // One requester, remembered across recompositions, is handed to the field and also used by the
    // trigger collector, so a trigger focuses that exact field.
    val requester = remember { FocusRequester() }

    // Each flip of the trigger (a reselection of the tab) focuses the field; the value held when
    // the screen opens does not.
    LaunchedEffect(viewModel) {
        viewModel.searchFocusTrigger.drop(1).collect { requester.requestFocus() }
    }
    // Keyed on data and state only: tracking fires when either changes while the query is
    // non-empty, the state is Success and there are results; a query change alone, with the same
    // data and state, does not fire it.
    LaunchedEffect(data, state) {
        if (query.isNotEmpty() && state == GenericUiState.Success && data.isNotEmpty()) {
            viewModel.trackSearchResultsListed()
        }
    }

    SearchContent(
        viewModel = viewModel,
        query = query,
        state = state,
        data = data,
        selectedTab = selectedTab,
        topicListState = topicListState,
        articleListState = articleListState,
        requester = requester,
    )
}

/**
 * The search field, then, once something is typed, the topic/article tabs over the selected
 * tab's results. With no view model (previews) typing and tab taps do nothing.
 */
@Composable
fun SearchContent(
    viewModel: SearchViewModel?,
    query: String,
    state: GenericUiState,
    data: List<VMItem>,
    selectedTab: SearchTabs,
    topicListState: LazyListState,
    articleListState: LazyListState,
    requester: FocusRequester = remember { FocusRequester() },
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.canvas)
    ) {
        // The field shows the collected query, so each keystroke travels to the view model and
        // comes back through searchQuery before it appears.
        SearchTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimen.articleListItemMarginSmall, vertical = Dimen.componentSpace),
            requester = requester,
            query = query,
            onValueChange = { viewModel?.setSearchQuery(it) },
            onClearQuery = { viewModel?.resetSearchQuery() }
        )
        // An empty query ends the column here, so neither the tabs nor the results are drawn, and
        // neither is the loading spinner.
        if (query.isEmpty()) return@Column
        // The selected index and the indicator both use the selected tab's ordinal, which relies
        // on the tab order below.
        TabRow(
            selectedTabIndex = selectedTab.ordinal,
            containerColor = colors.canvas,
            indicator = { positions ->
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(positions[selectedTab.ordinal]),
                    color = colors.componentAccented
                )
            }
        ) {
            // Tabs are created in enum order, so each tab's ordinal is its position; Topics gets
            // the topics header and every other tab gets the articles header.
            SearchTabs.entries.forEach { tab ->
                Tab(
                    selected = tab == selectedTab,
                    onClick = { viewModel?.setTab(tab) },
                    text = {
                        Text(
                            text = stringResource(
                                if (tab == SearchTabs.Topics) R.string.search_topics_header
                                else R.string.search_articles_header
                            ),
                            style = App.typography.h6,
                            color = colors.text
                        )
                    }
                )
            }
        }
        // While loading, the spinner replaces the list, whichever tab is selected.
        if (state is GenericUiState.Loading) {
            Loading(Modifier.fillMaxSize())
        } else {
            // Each tab has its own LazyListState, so switching tabs brings back that tab's scroll
            // position.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = if (selectedTab == SearchTabs.Topics) topicListState else articleListState
            ) {
                VMItem.items(this, data)
            }
        }
    }
}

@Composable
fun SearchTextField(
    modifier: Modifier,
    requester: FocusRequester,
    query: String,
    onValueChange: (String) -> Unit,
    onClearQuery: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Pressing the search key only clears focus through focusManager and sends no query, since
    // onValueChange has already passed every edit on; the clear button appears only while there is
    // text to clear.
    OutlinedTextField(
        modifier = modifier.focusRequester(requester),
        value = query,
        onValueChange = onValueChange,
        singleLine = true,
        textStyle = App.typography.h7,
        placeholder = { Text(stringResource(R.string.search_hint), color = colors.textSubdued) },
        leadingIcon = {
            Icon(painter = painterResource(R.drawable.ic_search), contentDescription = null, tint = colors.text)
        },
        trailingIcon = {
            if (query.isNotEmpty()) {
                IconButton(onClick = onClearQuery, content = ComposableSingletons.clearQueryIcon)
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() }),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.text,
            unfocusedTextColor = colors.text,
            focusedBorderColor = colors.componentAccented,
            cursorColor = colors.componentAccented
        )
    )
}
