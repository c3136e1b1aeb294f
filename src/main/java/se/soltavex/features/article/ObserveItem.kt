package se.soltavex.features.article

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import se.soltavex.features.newsfeed.VMItem

/**
 * Suspends the coroutine until the [item] is observed to be visible on screen (has percentage of
 * visibility more than [minimalHeightVisiblePercentage]).
 */
suspend fun ViewabilityListener.observeItem(
    item: VMItem,
    minimalHeightVisiblePercentage: Int = 0,
    whenVisible: () -> Unit
) {
    // Suspends until the first emission where the item counts as visible. If the state flow
    // completes first, whenVisible is never called.
    state.dropWhile { it.isEmpty() }
        .map { visibilities ->
            visibilities.count {
                // Matched by identity, so an equal but distinct VMItem does not count. The
                // percentage must strictly exceed the minimum.
                it.item === item && it.percentage > minimalHeightVisiblePercentage
            } >= 1
        }
        .distinctUntilChanged()
        .filter { it }
        .firstOrNull()
        ?.also { whenVisible.invoke() }
}
