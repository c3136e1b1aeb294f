/*
 * Provides a single shared feed item that shows a full-width loading indicator with large vertical
 * margins.
 */
package se.soltavex.features.newsfeed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.compose.Dimen
import se.soltavex.compose.Loading

object VMLoadMoreProgress : VMItem() {
    /**
     * Wraps the single shared object in a list, so every list built this way holds the same
     * instance.
     */
    fun asList() = listOf(this)

    override val widget: Widget = object : Widget {
        @Composable
        override fun Content(
            vm: VMItem,
            modifier:
            Modifier
        ) {
            // The caller's modifier comes first, and full width, vertical padding and wrapped
            // height are added after it.
            Loading(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(vertical = Dimen.articleListItemMarginLarge)
                    .wrapContentHeight()
            )
        }
    }
}
