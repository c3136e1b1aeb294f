/*
 * Defines a serializable navigation route for the subscriptions tab that sits behind a login wall.
 * While logged in, its top bar shows an add icon and, when any topics are subscribed, an edit
 * icon. Its content takes the SubscriptionsViewModel from the supplied VMItem and passes the
 * dialog state and right-column choice to TabRouteContent.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.koin.compose.viewmodel.koinViewModel
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.colors
import se.soltavex.compose.showRightColum
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.subscriptions.SubscriptionsViewModel
import se.soltavex.sdk.Omni

@Serializable
open class SubscriptionsRoute : RouteWithLoginWall() {
    /**
     * Transient fields are skipped by serialization, so the title is resolved from resources
     * whenever the route is constructed.
     */
    @Transient
    override val topBarTitle: String = App.instance.getString(R.string.omni_tab_subscriptions)
    @Transient
    override val showTopBarBackNavigation: Boolean = true

    /**
     * Holds the view model obtained in TopBarActions; it stays null until the actions compose
     * while logged in.
     */
    @Transient
    protected var subscriptionsTabViewModel: SubscriptionsViewModel? = null

    @Composable
    override fun TopBarActions() {
        // The current isLoggedIn value seeds the flow's state, so nothing is drawn while logged
        // out.
        if (!Omni.instance.session.loggedInFlow.collectAsStateWithLifecycle(Omni.instance.session.isLoggedIn).value) return
        val vm = koinViewModel<SubscriptionsViewModel>().also { subscriptionsTabViewModel = it }
        // The edit icon appears only when at least one topic is subscribed.
        if (vm.subscribedTopics.collectAsStateWithLifecycle().value.isNotEmpty()) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_edit),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .clickable {
                        vm.showEditSubscriptionDialog()
                    }
                    .background(colors.canvas),
            )
        }
        // The add icon shows whenever logged in and opens the default EditSubscriptionsRoute.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_add),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 16.dp)
                .clickable {
                    EditSubscriptionsRoute.default.navigate()
                }
                .background(colors.canvas),
            tint = colors.text,
        )
    }

    @Composable
    override fun LoggedInContent(modifier: Modifier, vm: VMItem) {
        // Renders nothing if the item's view model is not a SubscriptionsViewModel.
        val viewModel = vm.viewModel as? SubscriptionsViewModel ?: return
        val showEditSubscriptionsDialog = viewModel.showEditSubscriptionsDialog.collectAsStateWithLifecycle()
        val subscribedTopics = viewModel.subscribedTopics.collectAsStateWithLifecycle()
        // An empty topic list forces the right column on, even when showRightColum() returns
        // false.
        val showRightColum = showRightColum() || subscribedTopics.value.isEmpty()
        TabRouteContent(viewModel, showEditSubscriptionsDialog.value, showRightColum)
    }

}
