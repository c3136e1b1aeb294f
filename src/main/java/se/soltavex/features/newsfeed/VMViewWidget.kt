/*
 * Hosts an already built Android View inside a Compose feed item. The view fills the full width,
 * keeps its own height and then gets the item's styling. A WebView is reloaded each time Compose
 * runs the update callback.
 */
package se.soltavex.features.newsfeed

import android.view.View
import android.webkit.WebView

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import se.soltavex.compose.apply

internal data class VMViewWidget(
    val view: View,
    override var decoration: VMDecoration? = null,
    override val groupInformation: GroupInformation? = null,
    override val spacingInformation: VMSpacingInformation? = null
) : VMItem() {
    override val widget = object : Widget {
        @Composable
        override fun Content(vm: VMItem, modifier: Modifier) {
            vm as VMViewWidget

            val newModifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .apply(vm)

            // The factory returns the same View instance each time, so that view must not still be
            // attached to another parent when it is composed again.
            AndroidView(
                modifier = newModifier,
                factory = { view },
                update = {
                    if (it is WebView) {
                        it.reload()
                    }
                }
            )
        }
    }
}
