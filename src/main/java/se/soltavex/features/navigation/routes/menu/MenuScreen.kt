/*
 * Renders the app's navigation menu as one vertically scrolling Compose column. MenuScreen reads
 * the account and category state from MenuViewModel, reports a menu view each time the screen
 * resumes, and hands both values and the view model's scroll state to MenuItemListNew. That column
 * stacks fixed sections with spacers between them: account and settings entries, the category
 * list, about links, and a footer. The previews call MenuItemListNew directly with a hand-built
 * category list and account state, so they need no view model.
 */
package se.soltavex.features.navigation.routes.menu

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.DebugText
import se.soltavex.compose.HorizontalDividerWithBackground
import se.soltavex.compose.colors
import se.soltavex.features.navigation.VMAboutSectionHeader
import se.soltavex.features.navigation.VMDrawerAboutOmni
import se.soltavex.features.navigation.VMDrawerAccountMembership
import se.soltavex.features.navigation.VMDrawerConfig
import se.soltavex.features.navigation.VMDrawerCustomerService
import se.soltavex.features.navigation.VMDrawerDataController
import se.soltavex.features.navigation.VMDrawerFeedback
import se.soltavex.features.navigation.VMDrawerPublisher
import se.soltavex.features.navigation.VMDrawerStocks
import se.soltavex.features.navigation.VMEkoSectionHeader
import se.soltavex.features.navigation.VMYourOmniSectionHeader
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.api.data.Color
import se.soltavex.sdk.api.data.Icon

@Composable
fun MenuScreen(viewModel: MenuViewModel) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // updates made while the screen is stopped arrive on return.
    val accountInformation by viewModel.accountInfoState.collectAsStateWithLifecycle()
    val categories by viewModel.categories.collectAsStateWithLifecycle()

    // With the constant Unit key, the effect is not restarted by recomposition, but its block
    // still runs on every ON_RESUME. A view is therefore tracked each time the screen comes back
    // to the foreground, not just on first composition. onPauseOrDispose must be supplied and is
    // empty here because nothing needs undoing.
    LifecycleResumeEffect(Unit) {
        viewModel.trackMenuViewed()
        onPauseOrDispose { }
    }

    // Passing the view model's ScrollState keeps the scroll position across the screen leaving and
    // re-entering composition.
    MenuItemListNew(
        categories,
        accountInformation,
        viewModel.myAccountListState
    )
}

@Composable
private fun MenuItemListNew(
    categories: List<VMItem>,
    accountInformation: MyAccountInformationState,
    listState: ScrollState? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .verticalScroll(listState ?: rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MenuSpacer()
        SectionYourOmni(accountInformation)
        MenuSpacer()
        SectionNews(categories)
        MenuSpacer()
        SectionAbout()
        MenuSpacer()
        MenuFooter()
    }
}

@Composable
private fun SectionYourOmni(accountInformation: MyAccountInformationState) {
    VMYourOmniSectionHeader.Widget()
    VMDrawerConfig.Widget()
    HorizontalDividerWithBackground()
    VMDrawerAccountMembership(accountInformation).Widget()
}

@Composable
private fun StockSection() {
    VMEkoSectionHeader.Widget()
    VMDrawerStocks.Widget()
}

@Composable
private fun SectionNews(
    categories: List<VMItem>,
) {
    // A spacer goes before every header except the first, because MenuItemListNew already puts one
    // above this section. For the preview list, no spacer is added before "Nyheter" at index 0,
    // but one is added before "Fördjupning" at index 3.
    categories.forEachIndexed { index, item ->
        if (index != 0 && item is VMMenuCategoryHeader) MenuSpacer()
        item.Widget()
    }
}

@Composable
private fun SectionAbout() {
    VMAboutSectionHeader.Widget()
    VMDrawerFeedback.Widget()
    HorizontalDividerWithBackground()
    VMDrawerCustomerService.Widget()
    HorizontalDividerWithBackground()
    VMDrawerPublisher.Widget()
    HorizontalDividerWithBackground()
    VMDrawerAboutOmni.Widget()
}

@Composable
private fun MenuFooter() {
    // Together with the spacer MenuItemListNew places before the footer, this gives a 32 dp gap
    // above the debug text at the default height.
    MenuSpacer()
    DebugText(
        modifier = Modifier.background(colors.background),
        textAlign = TextAlign.Center,
        style = App.typography.underline,
        color = colors.textSubdued,
    )
    VMDrawerDataController.Widget(Modifier)
    MenuSpacer()
}

@Composable
fun MenuSpacer(height: Dp = 16.dp) {
    // The spacer paints colors.background so the gap matches the column behind it.
    Spacer(
        Modifier
            .height(height)
            .fillMaxWidth()
            .background(colors.background)
    )
}

@Preview
@Composable
private fun Preview_MyAccountMenu_Not_Logged_In() = PreviewSetup {
    Preview_Base(
        username = "Anonymous",
        loggedIn = false,
    )
}

@Preview
@Composable
private fun Preview_MyAccountMenu_Logged_In() = PreviewSetup {
    Preview_Base(
        username = "Someone",
        loggedIn = true,
    )
}

@Composable
private fun Preview_Base(
    username: String,
    loggedIn: Boolean,
) {
    // No listState is passed, so this preview scrolls with its own remembered state.
    MenuItemListNew(
        listOf(
            VMMenuCategoryHeader("Nyheter"),
            VMMenuCategoryItem(mockCategory("Tech")),
            VMMenuCategoryItem(mockCategory("Inrikes")),
            VMMenuCategoryHeader("Fördjupning"),
            VMMenuCategoryItem(mockCategory("Sport")),
            VMMenuCategoryItem(mockCategory("Nöje & Kultur"), false),
        ),
        MyAccountInformationState(
            username,
            loggedIn,
            loggedIn,
            false,
            "SuperDuperPaketet",
            false,
        )
    )
}

/**
 * Builds a Category from a title alone, with a fixed icon and color, for the previews' category
 * items.
 */
private fun mockCategory(title: String) = Category(title = title, icon = Icon("", Color(1, 1, 1)))
