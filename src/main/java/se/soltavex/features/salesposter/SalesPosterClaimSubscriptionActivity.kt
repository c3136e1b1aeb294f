/*
 * Shows a screen for readers who say they already have a subscription, and records it as the
 * paywall already-member screen when it opens. Its text and buttons depend on the view model's
 * UiState: logged out, logged in without premium, or premium, which leaves for the main screen.
 * Taps go to the view model (log in, log out, show my account), open the support page, or close
 * the activity. The account-page flow comes back through myUserUrlLiveData: Loading shows a
 * progress dialog, Open navigates to the URL, and Error dismisses the dialog and shows a toast.
 */
package se.soltavex.features.salesposter

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.DebugText
import se.soltavex.compose.OmniTheme
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.configuration.Configuration
import se.soltavex.events.EventTracker
import se.soltavex.features.navigation.routes.ExternalUrlRoute
import se.soltavex.features.mypage.MyPageServerUrlLiveData
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.navigation.navigateToMainScreen
import se.soltavex.features.newsfeed.VMButton
import oblera.com.logging.debug
import se.soltavex.utils.toast
import se.soltavex.views.createIndeterminateProgressDialog

class SalesPosterClaimSubscriptionActivity : AppCompatActivity(), KoinComponent {

    private val viewModel: SalesPosterActivityViewModel by viewModel()
    private val configuration = App.configuration
    private val eventTracker by inject<EventTracker>()
    /**
     * Assigned in setupViewModels. The observer reads it, so any change must keep that assignment
     * ahead of the first delivered action.
     */
    private lateinit var dialog: AlertDialog

    private fun setupViewModels() {
        // LiveData delivers to this observer only once the activity is at least started, so the
        // dialog assigned on the next line exists before the first action arrives.
        viewModel.myUserUrlLiveData.observe(this, handleOpenMyPageSubscriptions)
        dialog = createIndeterminateProgressDialog(
            this,
            R.string.progress_dialog_message,
            R.string.progress_dialog_title
        )
    }

    /**
     * Property initializers run at construction, so this observer is non-null when setupViewModels
     * registers it from onCreate.
     */
    private val handleOpenMyPageSubscriptions = Observer<MyPageServerUrlLiveData.Action> { action ->
        debug("handleOpenMyPageSubscriptions action is ${action.javaClass.simpleName}")

        when (action) {
            is MyPageServerUrlLiveData.Action.Loading -> dialog.show()

            is MyPageServerUrlLiveData.Action.Open -> {
                // Only Loading shows the dialog, so an Open that reaches this activity without a
                // Loading before it opens nothing. An example is the last value handed again to a
                // fresh observer after the activity is recreated.
                if (dialog.isShowing) {
                    dialog.dismiss()
                    ExternalUrlRoute(url = action.url).navigate()
                }
            }

            is MyPageServerUrlLiveData.Action.Error -> {
                // Dismisses whether or not the dialog is showing, then reports a generic failure.
                dialog.dismiss()
                toast(R.string.default_fail)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViewModels()

        setContent {
            OmniTheme {
                ClaimSubscriptionScreen()
            }
        }

        // Runs on every onCreate, so a recreated activity records the screen as seen again.
        eventTracker.salesPosterSeen(
            origin = SalesPosterOrigin.PAYWALL,
            payWallScreenType = PayWallScreenType.PAYWALL_ALREADY_MEMBER,
            navigationType = NavigationType.Navigation
        )
    }

    var isLoggedIn: Boolean? = null

    @Composable
    fun ClaimSubscriptionScreen() {

        // Collecting the state flow recomposes this function whenever the view model's UiState
        // changes.
        val uiState = viewModel.state.collectAsState()

        // Until the state is LoggedOut or LoggedInNoPremium, these keep their initial values. The
        // heading then shows R.string.empty, the body is blank, and because buttonToShow is false
        // the log-out button is the one shown.
        val actionButtonTextContent = remember { mutableIntStateOf(R.string.empty) }
        val stateAnnotatedString = remember { mutableStateOf(AnnotatedString("")) }
        val buttonToShow = remember { mutableStateOf(false) }

        // Premium users are sent to the main screen. The remembered text and button state are left
        // as they were.
        if (uiState.value == UiState.Premium) {
            navigateToMainScreen(this, true)
        } else if (uiState.value == UiState.LoggedOut) {
            // LoggedOut case: a short heading, a single plain paragraph, and the log-in button.
            actionButtonTextContent.intValue = R.string.sales_poster_already_member
            stateAnnotatedString.value = AnnotatedString(stringResource(id = R.string.sales_poster_if_member))
            buttonToShow.value = true
        }  else if (uiState.value == UiState.LoggedInNoPremium) {
            actionButtonTextContent.intValue = R.string.sales_poster_already_member_long
            // Each line of the text becomes an indented bullet point
            stateAnnotatedString.value = buildAnnotatedString {
                // Splits on newlines and gives each piece its own paragraph. For example, "A\nB"
                // becomes "•\t\tA" and "•\t\tB", and wrapped lines are indented by 12.sp. An empty
                // line still gets a bullet.
                stringResource(id = R.string.sales_poster_check_your_account_long)
                    .split("\n")
                    .map { item ->
                        withStyle(style = ParagraphStyle(textIndent = TextIndent(restLine = 12.sp))) {
                            append("•")
                            append("\t\t")
                            append(item)
                        }
                    }
            }
            // False makes the lower button the log-out button instead of log-in.
            buttonToShow.value = false
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Reads the string resource id picked above, so the heading follows the current state
            // on each recomposition.
            Text(
                text = stringResource(id = actionButtonTextContent.intValue),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 32.dp),
                color = colorResource(R.color.text_primary),
                style = configuration.typography.h1,
            )

            // Body text: either a plain paragraph or the bulleted list built above.
            Text(
                text = stateAnnotatedString.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 16.dp, bottom = 32.dp),
                color = colorResource(R.color.text_primary),
                style = configuration.typography.body,
            )

            // This button appears only for a logged-in reader without premium. A tap calls
            // viewModel.showMyAccount().
            if (uiState.value == UiState.LoggedInNoPremium) {
                VMButton(
                    stringResource(R.string.sales_poster_check_your_account),
                    ButtonVariant.Primary(),
                    size = ButtonSize.Large,
                    true,
                    onClick = { viewModel.showMyAccount() }
                ).Widget(modifier = Modifier.padding(horizontal = 24.dp))

                Spacer(modifier = Modifier.height(16.dp))
            }

            // Exactly one of log-in or log-out is shown. Log-in appears only in the LoggedOut
            // case; every other state shows log-out.
            if (buttonToShow.value) {
                VMButton(
                    stringResource(R.string.sales_poster_login),
                    ButtonVariant.Primary(),
                    size = ButtonSize.Large,
                    true,
                    onClick = { viewModel.logIn() }
                ).Widget(modifier = Modifier.padding(horizontal = 24.dp))

                Spacer(modifier = Modifier.height(16.dp))
            } else {
                VMButton(
                    stringResource(R.string.sales_poster_logout),
                    ButtonVariant.Primary(),
                    size = ButtonSize.Large,
                    true,
                    onClick = { viewModel.logOut() }
                ).Widget(modifier = Modifier.padding(horizontal = 24.dp))

                Spacer(modifier = Modifier.height(16.dp))
            }

            // A tap opens the support page with the customer-service title first, then records the
            // button click for the already-member paywall screen.
            VMButton(
                stringResource(R.string.sales_poster_help),
                ButtonVariant.Secondary(),
                size = ButtonSize.Large,
                true,
                onClick = {
                    ExternalUrlRoute(
                        url = "https://support.newsapp.example/",
                        topBarTitle = getString(R.string.nav_drawer_item_customer_service)
                    ).navigate()

                    eventTracker.trackPaywallButtonClicked(
                        buttonName = "Help And Support",
                        buttonType = PayWallButtonType.HELP_AND_SUPPORT,
                        screenName = PayWallScreenType.PAYWALL_ALREADY_MEMBER.value,
                        buttonContainerName = "Paywall Already Member Screen Help And Support Button",
                        buttonDesignation = "Help And Support",
                    )

                }
            ).Widget(modifier = Modifier.padding(horizontal = 24.dp))

            Spacer(modifier = Modifier.height(16.dp))

            // Only closes this activity. Unlike the other buttons it records no event, and it
            // spans the full width without side padding.
            VMButton(
                stringResource(R.string.sales_poster_go_back),
                ButtonVariant.Text(),
                size = ButtonSize.Large,
                onClick = { finish() }
            ).Widget(modifier = Modifier.fillMaxWidth())

            // Weighted spacer that takes any leftover height in the column, placed ahead of
            // DebugText.
            Spacer(
                modifier = Modifier.weight(1f)
            )

            DebugText()

        }
    }

}
