/*
 * Builds the settings menu screen. MenuConfigScreen collects account, newsmix, push-category,
 * theme and subscription-count flows with lifecycle awareness, reads the system push state, and
 * passes plain values to MenuConfigContent. MenuConfigContent stacks three sections, separated by
 * spacers, in a scrolling column. Each section picks a status string from its inputs and hands it
 * to a drawer item widget as additional text. Because the content function holds no state of its
 * own, the preview can drive it with fixed values.
 */
package se.soltavex.features.navigation.routes.menu

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.random.Random
import org.koin.compose.viewmodel.koinViewModel
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.HorizontalDividerWithBackground
import se.soltavex.compose.colors
import se.soltavex.features.darkmode.DarkModeViewModel
import se.soltavex.features.navigation.VMConfigContentAppearance
import se.soltavex.features.navigation.VMConfigContentHeader
import se.soltavex.features.navigation.VMConfigContentNotification
import se.soltavex.features.navigation.VMDrawerAdsFree
import se.soltavex.features.navigation.VMDrawerDarkModeSettings
import se.soltavex.features.navigation.VMDrawerNewsmixSettings
import se.soltavex.features.navigation.VMDrawerPushSettings
import se.soltavex.features.navigation.VMDrawerReadHistorySettings
import se.soltavex.features.navigation.VMDrawerSubscriptions
import se.soltavex.sdk.fcm.CHANNEL_ID
import se.soltavex.sdk.settings.ThemeMode
import se.soltavex.utils.PushState
import se.soltavex.utils.getPushState

@Composable
fun MenuConfigScreen(viewModel: MenuViewModel) {
    val context = LocalActivity.current
    // The push state is read only when this composable first enters composition and is then
    // remembered; the resume effect below does not refresh it. With no activity available it stays
    // null, which the notifications section treats as not disabled.
    val pushState = remember { mutableStateOf(if (context != null) getPushState(context, CHANNEL_ID) else null) }
    val accountInfoState = viewModel.accountInfoState.collectAsStateWithLifecycle()
    val modifiedNewsmix = viewModel.modifiedNewsmix.collectAsStateWithLifecycle()
    val pushCategoriesOn = viewModel.pushCategoriesOn.collectAsStateWithLifecycle()
    // The theme comes from a Koin-resolved DarkModeViewModel rather than from the menu view model
    // passed in.
    val theme = koinViewModel<DarkModeViewModel>().mode.collectAsStateWithLifecycle()
    val subscriptionCount = viewModel.subscriptionCount.collectAsStateWithLifecycle()

    // Keyed on Unit, this runs on every resume, so trackConfigViewed fires each time the screen
    // returns to the foreground, not just once; the empty onPauseOrDispose block is required by
    // the effect's API.
    LifecycleResumeEffect(Unit) {
        viewModel.trackConfigViewed()

        onPauseOrDispose {}
    }

    // Main content
    MenuConfigContent(
        accountInfoState = accountInfoState.value,
        modifiedNewsmix = modifiedNewsmix.value,
        pushCategoriesOn = pushCategoriesOn.value,
        pushState = pushState.value,
        theme = theme.value,
        subscriptionCount = subscriptionCount.value,
    )
}

@Composable
fun MenuConfigContent(
    accountInfoState: MyAccountInformationState,
    modifiedNewsmix: Boolean,
    pushCategoriesOn: Int,
    pushState: PushState?,
    theme: ThemeMode,
    subscriptionCount: Int,
) {
    // verticalScroll lets the sections scroll when together they are taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colors.background)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MenuSpacer()
        SectionConfigContent(
            isAdFree = accountInfoState.isAdFree,
            modifiedNewsmix = modifiedNewsmix,
            saveReadHistory = accountInfoState.isReadHistoryEnabled,
        )
        MenuSpacer()
        SectionConfigNotifications(pushCategoriesOn = pushCategoriesOn, pushState = pushState, subscriptionCount = subscriptionCount)
        MenuSpacer()
        SectionConfigAppearance(theme = theme)
        MenuSpacer()
    }
}

@Composable
private fun SectionConfigContent(isAdFree: Boolean, modifiedNewsmix: Boolean, saveReadHistory: Boolean) {
    // Heading
    VMConfigContentHeader.Widget()

    // Menu | Newsmix settings
    val newsmixString = stringResource(
        id = when (modifiedNewsmix) {
            // Both Boolean cases are listed, so the when needs no else branch.
            true -> R.string.menu_config_newsmix_changed
            false -> R.string.menu_config_newsmix_standard
        },
    )
    VMDrawerNewsmixSettings(additionalText = newsmixString).Widget()

    // Menu | Läshistorik (On/Off)
    val readHistoryMenuString = if (saveReadHistory) {
        stringResource(R.string.menu_read_history_on)
    } else {
        stringResource(R.string.menu_read_history_off)
    }
    VMDrawerReadHistorySettings(additionalText = readHistoryMenuString).Widget()

    // Menu | Betala för att ta bort annonserna (only for non-ad-free)
    if (!isAdFree) {
        HorizontalDividerWithBackground()
        VMDrawerAdsFree.Widget()
    }
}

@Composable
private fun SectionConfigNotifications(pushCategoriesOn: Int, pushState: PushState?, subscriptionCount: Int) {
    val menuPushTextResId = when {
        // Branch order matters: a disabled push state wins over any category count, and a null
        // push state counts as not disabled. With an enabled state, 3 categories gives the amount
        // string formatted with 3, and 0 falls to the off string.
        pushState?.isDisabled() ?: false -> stringResource(id = R.string.menu_item_push_off)
        pushCategoriesOn > 0 -> stringResource(id = R.string.menu_config_push_amount, pushCategoriesOn)
        else -> stringResource(id = R.string.menu_config_push_off)
    }

    val subscriptionMenuText = when {
        // A count of 1 takes the singular string, 2 gives the plural string formatted with 2, and
        // 0 or any negative value shows the no-subscriptions text.
        subscriptionCount == 1 -> stringResource(id = R.string.menu_config_sub_count_one)
        subscriptionCount > 1 -> stringResource(id = R.string.menu_config_sub_count, subscriptionCount)
        else -> stringResource(id = R.string.menu_config_sub_none)
    }

    // Heading
    VMConfigContentNotification.Widget()

    // Menu | Laddade populära notiser
    VMDrawerSubscriptions(additionalText = subscriptionMenuText).Widget()

    // Menu | Notisinställningar
    HorizontalDividerWithBackground()
    VMDrawerPushSettings(additionalText = menuPushTextResId).Widget()
}

@Composable
private fun SectionConfigAppearance(theme: ThemeMode) {
    // Any mode other than LIGHT or DARK falls through to the automatic-theme text.
    val themeStringRes = when (theme) {
        ThemeMode.LIGHT -> R.string.menu_config_theme_light
        ThemeMode.DARK -> R.string.menu_config_theme_dark
        else -> R.string.menu_config_theme_auto
    }

    // Heading
    VMConfigContentAppearance.Widget()

    // Menu | Mörkt utseende
    VMDrawerDarkModeSettings(additionalText = stringResource(id = themeStringRes)).Widget()
}

@Composable
@Preview
private fun Preview_MenuConfig() = PreviewSetup {
    // The base preview is wrapped in PreviewSetup.
    Preview_Base()
}

// region Freestyle previews

@Composable
private fun Preview_Base() {
    // This is a fixed sample account; with isAdFree true, the preview hides the ad-free purchase
    // item.
    val accountInfoState = MyAccountInformationState(
        username = "Username",
        isAdFree = true,
        isLoggedIn = true,
        isPremium = true,
        productName = "SuperDuperPaketet",
        isReadHistoryEnabled = false,
    )

    MenuConfigContent(
        accountInfoState = accountInfoState,
        modifiedNewsmix = false,
        pushCategoriesOn = 3,
        pushState = PushState.CHANNEL_DISABLED,
        theme = ThemeMode.DARK,
        subscriptionCount = Random.nextInt(3),
    )
}

// endregion
