/*
 * List row holding the selected tab index, which stays mutable after creation.
 */
package se.soltavex.features.rightcolumn

import se.soltavex.features.newsfeed.VMItem

data class VMRightColumnTopicTabsModel(var selectedTab: Int) : VMItem()
