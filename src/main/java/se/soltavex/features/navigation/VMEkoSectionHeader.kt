/*
 * A drawer section header that shows the eko heading string.
 */
package se.soltavex.features.navigation

import se.soltavex.R

object VMEkoSectionHeader : VMDrawerHeader(
    R.string.nav_drawer_item_eko,
)
