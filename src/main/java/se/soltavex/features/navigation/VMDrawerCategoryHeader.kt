/*
 * Drawer heading item whose title is a plain string that may be null.
 */
package se.soltavex.features.navigation

data class VMDrawerCategoryHeader(override val titleString: String?) : VMDrawerItem()
