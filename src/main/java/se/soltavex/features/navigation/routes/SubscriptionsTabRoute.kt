/*
 * Defines the subscriptions top-level route, with its top bar settings, its bottom-bar entry and a
 * deep link that maps one fixed https URL to this object.
 */
package se.soltavex.features.navigation.routes

import android.net.Uri
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.OmniAppViewModel
import se.soltavex.features.navigation.BottomBarItem
import se.soltavex.features.navigation.DeepLink
import se.soltavex.features.navigation.TopLevel
import kotlinx.serialization.Serializable

@Serializable
object SubscriptionsTabRoute : SubscriptionsRoute(), TopLevel, DeepLink {
    /**
     * This value is read once, when the object is first initialized, so App.instance must already
     * be set by then.
     */
    override val topBarTitle = App.instance.getString(R.string.omni_tab_subscriptions)
    override val showTopBarBackNavigation = false
    override val showClose = true

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun getTopAppBarScrollBehaviour(): TopAppBarScrollBehavior =
        TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    /**
     * Reselecting the tab resets the subscriptions view model. It does nothing while that view
     * model is null.
     */
    override fun createBottomBarItem(viewModel: OmniAppViewModel) = BottomBarItem(
        topLevelRoute = this,
        text = App.instance.getString(R.string.bottom_menu_subscription),
        selectedIcon = R.drawable.ic_followselected,
        unselectedIcon = R.drawable.ic_followunselected,
        viewModel = viewModel,
        onReselection = { subscriptionsTabViewModel?.reset() }
    )

    // Deep link setup
    private const val SUBSCRIPTIONS_PATH = "/bevakningar"
    /**
     * The domain comes from configuration, so the link changes with
     * App.configuration.deeplinkDomain.
     */
    override fun toUri(): Uri = Uri.parse("https://" + App.configuration.deeplinkDomain + SUBSCRIPTIONS_PATH)

    /**
     * Only a URI equal to toUri() matches, so a trailing slash, query string or http scheme gives
     * null.
     */
    fun fromUri(uri: Uri): SubscriptionsTabRoute? = if (uri == toUri()) this else null
}
