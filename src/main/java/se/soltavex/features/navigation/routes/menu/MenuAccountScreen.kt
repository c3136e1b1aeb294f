/*
 * Renders the account part of the navigation menu as one scrolling column: a greeting header with
 * a membership badge, an account block picked by subscription state, and policy links.
 * MenuAccountScreen collects two flows from MenuViewModel, reports a view on each resume, and
 * turns the MenuAccountAction values raised by the stateless MenuAccountContent into view-model
 * calls. The content shows one of three blocks, with premium checked before logged-in and a
 * login/subscribe block as the fallback. The greeting depends on the device clock hour when the
 * header composes. The previews build a fixed state so each of the three blocks can be rendered
 * without a view model.
 */
package se.soltavex.features.navigation.routes.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.joda.time.DateTime
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.HorizontalDividerWithBackground
import se.soltavex.compose.getColors
import se.soltavex.features.navigation.VMDrawerLogin
import se.soltavex.features.navigation.VMDrawerLoginInfo
import se.soltavex.features.navigation.VMDrawerLogout
import se.soltavex.features.navigation.VMDrawerMyPage
import se.soltavex.features.navigation.VMDrawerShowAccount
import se.soltavex.features.navigation.VMDrawerShowSubscription
import se.soltavex.features.navigation.VMDrawerSubscribe
import se.soltavex.features.navigation.VMDrawerTCF
import se.soltavex.features.navigation.VMDrawerUrl

@Composable
fun MenuAccountScreen(
    viewModel: MenuViewModel
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so these
    // values are the latest ones emitted once the screen is visible again.
    val accountInfoState by viewModel.accountInfoState.collectAsStateWithLifecycle()
    val gdprResurfaceEnabled by viewModel.gdprResurfaceLinkEnabled.collectAsStateWithLifecycle()

    // The Unit key keeps recomposition from restarting the effect, yet trackAccountViewed still
    // runs on every move to RESUMED, so coming back from another screen counts as a new view; the
    // empty onPauseOrDispose is required by the API and has nothing to undo.
    LifecycleResumeEffect(Unit) {
        viewModel.trackAccountViewed()
        onPauseOrDispose { }
    }

    // The view model stays out of the content, and actions come back through onAction, which lets
    // the previews pass a no-op handler.
    MenuAccountContent(
        state = accountInfoState,
        gdprResurfaceLinkEnabled = gdprResurfaceEnabled,
        onAction = { action ->
            when (action) {
                MenuAccountAction.MySubscription -> viewModel.showMySubscription()
                MenuAccountAction.MyAccount -> viewModel.showMyAccount()
                MenuAccountAction.Psu -> viewModel.openPSUI()
            }
        }
    )
}

@Composable
private fun MenuAccountContent(
    state: MyAccountInformationState,
    gdprResurfaceLinkEnabled: Boolean,
    onAction: (MenuAccountAction) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = getColors().background)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MenuAccountHeader(state)
        MenuSpacer(48.dp)

        // Premium is checked first, so a state with both flags set gets the subscription block,
        // and a premium state whose isLoggedIn is false also gets it rather than the login block.
        if (state.isPremium) {
            MenuPremiumContent(state, onAction)
        } else if (state.isLoggedIn) {
            MenuLoggedInContent(onAction)
        } else {
            MenuDefaultContent()
        }

        MenuSpacer()

        // This check is separate from the branch above, so the login info shows for premium and
        // plain logged-in users alike.
        if (state.isLoggedIn) {
            VMDrawerLoginInfo.Widget()
        }

        MenuPolicyCookieDataContent(onAction, gdprResurfaceLinkEnabled)
    }
}

@Composable
private fun MenuPremiumContent(state: MyAccountInformationState, onAction: (MenuAccountAction) -> Unit) {
    VMDrawerShowAccount {
        onAction(MenuAccountAction.MyAccount)
    }.Widget()
    HorizontalDividerWithBackground()
    VMDrawerShowSubscription(state.productName) {
        onAction(MenuAccountAction.MySubscription)
    }.Widget()
    HorizontalDividerWithBackground()
    VMDrawerLogout.Widget()
}

@Composable
private fun MenuLoggedInContent(onAction: (MenuAccountAction) -> Unit) {
    VMDrawerShowAccount {
        onAction(MenuAccountAction.MyAccount)
    }.Widget()
    HorizontalDividerWithBackground()
    VMDrawerSubscribe.Widget()
    HorizontalDividerWithBackground()
    VMDrawerLogout.Widget()
}

@Composable
private fun MenuPolicyCookieDataContent(
    onAction: (MenuAccountAction) -> Unit,
    gdprResurfaceLinkEnabled: Boolean
){
    VMDrawerUrl(
        titleResourceId = R.string.nav_drawer_item_privacy_policy,
        url = "https://info.privacy.example/se/personuppgiftspolicy/"
    ).Widget(modifier = Modifier)
    // The divider sits inside the check along with the TCF link, so turning the flag off leaves no
    // doubled divider between the policy link and My Page.
    if(gdprResurfaceLinkEnabled){
        HorizontalDividerWithBackground()
        VMDrawerTCF.Widget()
    }
    HorizontalDividerWithBackground()
    VMDrawerMyPage {
        onAction(MenuAccountAction.Psu)
    }.Widget()
}

@Composable
private fun MenuDefaultContent() {
    VMDrawerLogin.Widget()
    HorizontalDividerWithBackground()
    VMDrawerSubscribe.Widget()
}

@Composable
private fun MenuAccountHeader(state: MyAccountInformationState) {
    // The hour comes from DateTime.now() in the default time zone and is not observed state, so
    // the greeting changes only when this header recomposes for some other reason.
    val localDateTime = DateTime.now()
    val currentHour = localDateTime.hourOfDay

    // Hours 0 to 4 fall through to the night greeting; for example 11 gives forenoon, 17 gives
    // evening and 4 gives night.
    val greetingMessage = when (currentHour) {
        in 5..9 -> R.string.menu_account_greeting_morning
        in 10..11 -> R.string.menu_account_greeting_forenoon
        in 12..16 -> R.string.menu_account_greeting_afternoon
        in 17..23 -> R.string.menu_account_greeting_evening
        else -> R.string.menu_account_greeting_night
    }

    // The badge colour follows the same order as the content branch: premium first, then logged
    // in, then inactive.
    val membershipColor = when {
        state.isPremium -> getColors().componentAccentedPremium
        state.isLoggedIn -> getColors().component
        else -> getColors().componentInactive
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(Dimen.articleListItemMarginXLarge))

        Text(
            text = state.membershipText,
            modifier = Modifier
                .clip(shape = RoundedCornerShape(4.dp))
                .background(membershipColor)
                .padding(horizontal = 6.dp, vertical = 3.dp),
            color = getColors().textNegativeConstant,
            style = App.typography.metaXs
        )

        Spacer(Modifier.height(Dimen.articleListItemMarginLarge))

        val userName = state.username
        val greetingText = buildString {
            // The name is passed as a format argument, with null turned into an empty string; trim
            // then removes surrounding whitespace, such as a space left where an empty name was
            // inserted, before the exclamation mark is added.
            append(stringResource(greetingMessage, userName ?: "").trim())
            append("!")
        }

        // Without a name, the greeting's separating comma is dropped
        val sanitizedGreeting = if (userName.isNullOrEmpty()) {
            // Every comma in the text is removed, not only one next to the name, so a translation
            // whose greeting has a comma elsewhere also loses that one.
            greetingText.replace(",", "")
        } else {
            greetingText
        }

        Text(
            text = sanitizedGreeting,
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = Dimen.articleListItemMarginLarge),
            color = getColors().text,
            textAlign = TextAlign.Center,
            style = App.typography.messagingHeading3XL
        )
    }
}

@Preview(device = Devices.NEXUS_6P)
@Composable
private fun Preview_MenuAccount_Premium() = PreviewSetup {
    Preview_Base(isPremium = true, isLoggedIn = true)
}

@Preview(device = Devices.NEXUS_6P)
@Composable
private fun Preview_MenuAccount_Logged_In() = PreviewSetup {
    Preview_Base(isPremium = false, isLoggedIn = true)
}

@Preview(device = Devices.NEXUS_6P)
@Composable
private fun Preview_MenuAccount_Default() = PreviewSetup {
    Preview_Base(isPremium = false, isLoggedIn = false)
}

@Composable
private fun Preview_Base(isPremium: Boolean = false, isLoggedIn: Boolean = false) {
    // The long spaced name tests wrapping in the centred heading, and the null name in the
    // logged-out preview takes the comma-removing path.
    val state = MyAccountInformationState(
        username = if (isLoggedIn) "Mr Long Username With Too Many Spaces" else null,
        isLoggedIn = isLoggedIn,
        isPremium = isPremium,
        isAdFree = false,
        productName = "SuperDuperPaketet",
        isReadHistoryEnabled = false
    )

    // gdprResurfaceLinkEnabled is fixed to true, so every preview shows the TCF link and its
    // divider.
    MenuAccountContent(
        state = state,
        gdprResurfaceLinkEnabled = true,
        onAction = {}
    )
}
