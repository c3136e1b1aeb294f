/*
 * Renders the footer row of the news feed list for a VMLoadMore item, showing nothing, a loading
 * indicator or a retry control depending on the item's state. The state is read once at the start
 * of each composition, and INVISIBLE returns before any layout is emitted. A long press anywhere
 * on the full-width row copies the stack trace of the item's last throwable to the clipboard.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import se.soltavex.compose.Loading
import se.soltavex.compose.Retry
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMLoadMore
import se.soltavex.utils.copyDebugInfoToClipboard

/**A footer for loading more items*/
object LoadMoreWidget: VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier){
        // The cast throws if any other VMItem is passed, so this widget must only be paired with
        // VMLoadMore items.
        val state = (vm as VMLoadMore).state()
        when(state) {
            VMLoadMore.State.INVISIBLE -> return
            else -> {}
        }
        val modifier = modifier
            .fillMaxWidth()
            // a long press copies the last error's stack trace for debugging
            .combinedClickable(remember { MutableInteractionSource() }, null, onLongClick = remember(vm) {{
                with(vm) {
                    if (throwable != null)
                        copyDebugInfoToClipboard(throwable?.stackTraceToString())
                }
            }}, onClick = remember{{}})
            .wrapContentHeight()
            .padding(vertical = 10.dp)
        Box(modifier, contentAlignment = Alignment.Center) {
            // The same 120 dp height is given to both the loading and the retry content.
            val modifier = Modifier
                .height(120.dp)
            when(state){
                VMLoadMore.State.LOADING -> {
                    Loading(modifier
                        .fillMaxWidth())
                }
                VMLoadMore.State.RETRY -> {
                    // remember(vm) keeps one retry callback across recompositions of the same
                    // item.
                    Retry(modifier, onRetry = remember(vm) {{ vm.onRetry.invoke() }})
                }
                // This branch never runs after the early return; it keeps the when covering every
                // state.
                VMLoadMore.State.INVISIBLE -> {}
            }
        }
    }

}
