/*
 * Singleton drawer heading titled by the notification-adaptation string resource.
 */
package se.soltavex.features.navigation

import se.soltavex.R

object VMConfigContentNotification : VMDrawerHeader(titleResourceId = R.string.nav_drawer_item_adapt_notification)
