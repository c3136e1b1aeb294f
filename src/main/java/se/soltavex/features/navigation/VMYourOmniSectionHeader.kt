/*
 * A drawer section header that shows the your-app heading string.
 */
package se.soltavex.features.navigation

import se.soltavex.R

object VMYourOmniSectionHeader : VMDrawerHeader(
    R.string.nav_drawer_item_your_app
)
