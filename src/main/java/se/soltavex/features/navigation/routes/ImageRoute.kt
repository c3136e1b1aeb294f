package se.soltavex.features.navigation.routes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.SlideImage
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.VMItem

/**
 * A full-screen route with both the top bar and the bottom bar hidden. Its content is just the
 * passed item's own widget, drawn with the caller's modifier.
 */
class ImageRoute(val images: List<SlideImage>) : Route() {
    override val hideBottomBar = true
    override val hideTopBar = true

    @Composable
    override fun Content(
        modifier: Modifier,
        vm: VMItem,
    ) {
        vm.Widget(modifier)
    }
}
