/*
 * Singleton drawer heading titled by the about-section string resource.
 */
package se.soltavex.features.navigation

import se.soltavex.R

object VMAboutSectionHeader : VMDrawerHeader(titleResourceId = R.string.nav_drawer_item_about)
