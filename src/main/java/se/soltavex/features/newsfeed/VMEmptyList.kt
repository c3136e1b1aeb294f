/*
 * Describes an empty-list placeholder item for EmptyListWidget: a title, a message given as text
 * or as a string resource, diagnostic log text and stack trace, an icon, display-context flags and
 * an optional action. Companion factories build the read-history variants, picking their strings
 * by whether the source is LATEST_FOR_YOU.
 */
package se.soltavex.features.newsfeed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.widget.EmptyListActions
import se.soltavex.compose.widget.EmptyListWidget
import se.soltavex.sdk.api.content.Source

data class VMEmptyList(
        val title: String? = null,
        @StringRes val messageId: Int? = null,
        val message: String? = null,
        val logMessage: String? = null,
        val stacktrace: String? = null,
        @DrawableRes val icon: Int = R.drawable.ic_error_bug,
        val inDialog: Boolean = false,
        val inSearch: Boolean = false,
        val action: EmptyListActions? = null,
) : VMItem() {
    override val widget = EmptyListWidget

    companion object {
        /**
         * Shared instance with every field at its default: no text, the bug icon and no action.
         */
        val Default = VMEmptyList()

        /**
         * The ReadHistory action wraps the given callback so the widget can start activation.
         * Strings resolve through the application instance on each call, so they follow the
         * current locale.
         */
        fun readHistoryInactive(source: Source, onActivateReadHistory: () -> Unit): VMEmptyList = VMEmptyList(
                title = App.instance.getString(when (source) {
                    Source.LATEST_FOR_YOU -> R.string.empty_new_for_you_inactive_title
                    else -> R.string.empty_read_history_read_title
                }),
                message = App.instance.getString(when (source) {
                    Source.LATEST_FOR_YOU -> R.string.empty_read_history_new_for_you_inactive_desc
                    else -> R.string.empty_read_history_read_desc
                }),
                icon = R.drawable.ic_clock_rewind_big,
                action = EmptyListActions.ReadHistory(onActivateReadHistory),
        )

        /**
         * Uses the same string choice as readHistoryInactive, but with an hourglass icon and no
         * action, so nothing is offered to tap.
         */
        fun readHistoryEmpty(source: Source): VMEmptyList = VMEmptyList(
                title = App.instance.getString(when (source) {
                    Source.LATEST_FOR_YOU -> R.string.empty_read_history_new_for_you_title
                    else -> R.string.empty_read_history_title
                }),
                message = App.instance.getString(when (source) {
                    Source.LATEST_FOR_YOU -> R.string.empty_read_history_new_for_you_desc
                    else -> R.string.empty_read_history_desc
                }),
                icon = R.drawable.ic_hourglass,
        )
    }
}
