/*
 * Serializable navigation route for a stock page: it draws an item's widget full screen and puts
 * back and forward buttons in the top bar. Content saves the item it draws in the shared vm field,
 * and TopBarActions reads that field to find the web view. Button state comes from
 * WebViewWidget.navState. Until Content has run with a VMWebView, both buttons do nothing when
 * tapped.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.serialization.Serializable
import se.soltavex.R
import se.soltavex.compose.colors
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMWebView
import se.soltavex.features.newsfeed.widgets.WebViewWidget

@Serializable
object StockRoute: Route() {
    // Item last shown in Content; the top bar actions navigate its web view.
    var vm: VMItem? = null
    override val topBarTitle: String = "Börsen"
    override val showTopBarBackNavigation: Boolean = true
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun getBottomAppBarScrollBehaviour() = null
    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        // Saved before drawing because TopBarActions gets no item parameter; every recomposition
        // of Content replaces it.
        StockRoute.vm = vm
        if (vm is VMWebView) vm.syncState()
        vm.Widget(Modifier.fillMaxSize())
    }
    @Composable
    override fun TopBarActions() {
        // Null before any Content call or when the item is not a VMWebView.
        val webView = (vm as? VMWebView)?.webView
        val navState = WebViewWidget.navState.collectAsStateWithLifecycle()
        val colors = colors

        // remember keyed on webView rebuilds the click lambda only when the web view instance
        // changes.
        IconButton(
            onClick = remember(webView) { { webView?.goBack() } },
            enabled = navState.value.canGoBack,
            content = { Icon(
                painter = painterResource(R.drawable.ic_arrowleft),
                contentDescription = null,
                tint = if (navState.value.canGoBack) colors.text else colors.componentInactive
            )}
        )
        // Same as the back button: enabled state and tint both follow navState, so a disabled
        // button is drawn in the inactive colour.
        IconButton(
            onClick = remember(webView) { { webView?.goForward() } },
            enabled = navState.value.canGoForward,
            content = { Icon(
                painter = painterResource(R.drawable.ic_arrowright),
                contentDescription = null,
                tint = if (navState.value.canGoForward) colors.text else colors.componentInactive
            )}
        )
    }
}
