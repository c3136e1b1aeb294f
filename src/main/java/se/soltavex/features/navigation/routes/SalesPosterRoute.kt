package se.soltavex.features.navigation.routes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.Serializable
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.VMItem

@Serializable
object SalesPosterRoute: Route() {
    @Transient
    override val topBarTitle = "Omni Mer"
    @Transient
    override val showTopBarBackNavigation: Boolean = true

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        // The given modifier and vm are not passed on; the poster content takes no arguments.
        OmniMerSalesPosterContent()
    }
}
