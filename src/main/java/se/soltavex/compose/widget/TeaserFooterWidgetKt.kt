/*
 * Draws each footer item in list order, all with the same modifier.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.newsfeed.VMTeaserFooter

@Composable
fun FooterWidgetContent(modifier: Modifier, vm: VMTeaserFooter) {
    // A null or empty list emits nothing.
    if (vm.items.isNullOrEmpty())
        return
    vm.items!!.forEach {
        it.Widget(modifier)
    }
}
