/*
 * Feed item prompting login; both callbacks default to doing nothing, so callers may pass only the
 * title.
 */
package se.soltavex.features.newsfeed

import androidx.annotation.StringRes
import se.soltavex.compose.widget.NotLoggedInWidget

data class VMNotLoggedIn(
        @StringRes val titleId: Int,
        val onGoToLogin: () -> Unit = {},
        val onCancelLogin: () -> Unit = {}
) : VMItem() {
    override var widget: Widget = NotLoggedInWidget(titleId, onGoToLogin, onCancelLogin)
}
