/*
 * Describes a dialog route as a serializable set of options and draws it by handing the item's
 * widget a padded modifier.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.serialization.Serializable
import se.soltavex.features.navigation.Dialog
import se.soltavex.features.newsfeed.VMItem

/**
 * Every field has a default, so an encoded route may leave any of them out.
 */
@Serializable
data class ExternalUrlDialog(
    val content: String? = null,
    val url: String? = null,
    val allowRedirection: Boolean = true,
    val useReferral: Boolean = true,
    val addConsentQuery: Boolean = true,
    val paddingDp: Int = 0,
) : Dialog() {
    @Composable
    override fun Content(
        modifier: Modifier,
        vm: VMItem,
    ) {
        // Padding comes before background, so the transparent background fills only the inset
        // area, e.g. paddingDp 8 leaves 8 dp on each side.
        vm.Widget(modifier = Modifier.padding(paddingDp.dp).background(Color.Transparent))
    }
}
