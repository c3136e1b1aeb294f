/*
 * Login-walled destination for adding subscriptions, used both during onboarding and normally. The
 * isOnboarding flag is the only state this class serializes, and Koin hands it to the view model
 * that drives EditSubscriptionsScreen.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.subscriptions.EditSubscriptionsScreen
import se.soltavex.features.subscriptions.EditSubscriptionsViewModel

@Serializable
class EditSubscriptionsRoute(val isOnboarding: Boolean) : RouteWithLoginWall() {
    /**
     * Transient keeps the fixed title and the back-arrow flag out of the serialized route.
     */
    @Transient
    override val topBarTitle: String = "Lägg till bevakningar"
    @Transient
    override val showTopBarBackNavigation = true

    @Composable
    override fun LoggedInContent(modifier: Modifier, vm: VMItem) {
        val viewModel = koinViewModel<EditSubscriptionsViewModel> { parametersOf(isOnboarding) }
        EditSubscriptionsScreen(viewModel = viewModel)
    }

    companion object {
        /**
         * Shared instances for the two flag values.
         */
        val default = EditSubscriptionsRoute(false)
        val onboarding = EditSubscriptionsRoute(true)
    }
}
