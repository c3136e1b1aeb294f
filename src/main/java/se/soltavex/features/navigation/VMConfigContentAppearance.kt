/*
 * Singleton drawer heading titled by the appearance-adaptation string resource.
 */
package se.soltavex.features.navigation

import se.soltavex.R

object VMConfigContentAppearance : VMDrawerHeader(titleResourceId = R.string.nav_drawer_item_adapt_appearance)
