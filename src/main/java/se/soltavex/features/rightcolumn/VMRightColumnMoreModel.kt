/*
 * List row for a "more" entry: id selects articles or topics, and waiting stays mutable.
 */
package se.soltavex.features.rightcolumn

import se.soltavex.features.newsfeed.VMItem

data class VMRightColumnMoreModel(val id: Int, var waiting: Boolean = false) : VMItem() {
    companion object {
        val MORE_ARTICLES_ID = 0
        val MORE_TOPICS_ID = 1
    }
}
