/*
 * Models the article screen's Loading, Error and Success states. The helpers read items and the
 * article only from Success.
 */
package se.soltavex.features.article

import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.newsfeed.VMItem

sealed class ArticleState {
    fun items() = (this as? Success)?.items
    /**
     * Takes the article from the first item; null outside Success or for an empty list.
     */
    fun article() = items()?.firstOrNull()?.article

    data object Loading : ArticleState()
    data class Error(
        val errorMessage: String?,
        val stackTrace: String?,
        // If retry button is shown in the UI
        val showRetry: Boolean
    ) : ArticleState()

    data class Success(
        val items: List<VMItem>,
        val navigationType: NavigationType
    ) : ArticleState()
}
