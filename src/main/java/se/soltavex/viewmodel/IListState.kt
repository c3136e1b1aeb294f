package se.soltavex.viewmodel

import se.soltavex.features.newsfeed.VMItem

/**
 * Both members default to doing nothing, so implementers override only the scrolls they support.
 */
interface IListState {
    /**
     * Scrolls to a next generic item of the provided [item] type.
     */
    suspend fun <T : VMItem> scrollToNextItem(item: T) {}

    /**
     * Scrolls to n:th generic item of type [clazz]. [nth] defaults to 1, indicating the first generic item of the provided [clazz].
     */
    suspend fun <T : VMItem> scrollToNthItemOfType(clazz: Class<T>, nth: Int = 1) {}
}
