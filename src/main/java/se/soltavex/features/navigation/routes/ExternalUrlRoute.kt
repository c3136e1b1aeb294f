/*
 * Describes a serializable navigation route for external web content, whose constructor flags
 * decide which bars the navigation host shows. When sharing is enabled and a url exists, the top
 * bar gets a share icon that passes the title and url to shareArticle. The screen body is drawn
 * entirely by the supplied view model's widget.
 */
package se.soltavex.features.navigation.routes

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import se.soltavex.R
import se.soltavex.compose.getColors
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.shareArticle

@Serializable
data class ExternalUrlRoute(
    override val topBarTitle: String? = null,
    val content: String? = null,
    val url: String? = null,
    val allowRedirection: Boolean = true,
    val useReferral: Boolean = true,
    val addConsentQuery: Boolean = true,
    val hideSystemBars: Boolean = false,
    val showShareAction: Boolean = false,
    override val hideBottomBar: Boolean = hideSystemBars,
) : Route() {
    /**
     * Computed from constructor values, so it is left out of serialized data and recomputed when a
     * route is decoded.
     */
    @Transient
    override val showTopBarBackNavigation: Boolean = true

    /**
     * With hideSystemBars false and topBarTitle "", the top bar is still hidden, because an empty
     * title counts the same as null.
     */
    @Transient
    override val hideTopBar: Boolean = hideSystemBars || topBarTitle.isNullOrEmpty()

    @Composable
    override fun TopBarActions() {
        // The icon appears only when sharing is enabled, a url exists and an activity hosts the
        // composition.
        if (!showShareAction || url == null) return
        val context = LocalActivity.current ?: return
        val title = topBarTitle.orEmpty()
        // Because the key is this data-class route, a route with different property values builds
        // a new click lambda.
        val onShareClick = remember(context, this) {
            { context.shareArticle(title, url) }
        }
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_share),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 16.dp)
                .clickable(onClick = onShareClick)
                .background(getColors().canvas),
            tint = getColors().text,
        )
    }

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        vm.Widget(Modifier)
    }
}
