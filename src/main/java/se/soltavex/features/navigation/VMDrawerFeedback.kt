/*
 * A menu row that hands the foreground activity to the configuration's feedback sender; when there
 * is no current activity, the click does nothing.
 */
package se.soltavex.features.navigation

import se.soltavex.App
import se.soltavex.AppLifecycleObserver
import se.soltavex.R

object VMDrawerFeedback : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_feedback_to_omni,
    onClickCallback = {
        AppLifecycleObserver.currentActivity()?.let { App.configuration.sendFeedback(it) }
    },
)
