package se.soltavex.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.newsfeed.VMItem

/**
 * Draws an item with its own widget.
 */
@Composable
fun Widget(vm: VMItem, modifier: Modifier = Modifier) = vm.Widget(modifier)
