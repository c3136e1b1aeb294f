/*
 * Declares callbacks for scrolling a list forward to a given item or to the nth item of a class.
 */
package se.soltavex.features.article

import se.soltavex.features.newsfeed.VMItem

interface RecyclerViewNavigator {

    fun scrollToNextItem(vm: VMItem)

    fun <T> scrollToNthItemOfType(type: Class<T>, nth: Int)
}
