/*
 * Derives page-level scroll progress and per-item visibility from a RecyclerView's scroll events.
 * Each onScrolled call updates accumulated offsets and maxima in public fields, then publishes the
 * visible adapter items with their visible-height percentages through state. The RecyclerView must
 * hold a LinearLayoutManager and a VMAdapter before the lazy properties are first read.
 */
package se.soltavex.features.article

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapter
import kotlin.math.min

class ViewabilityListener(private val recyclerView: RecyclerView) : RecyclerView.OnScrollListener() {

    /**
     * The cast happens on first access, so a different layout manager type throws at that point.
     */
    val layoutManager: LinearLayoutManager by lazy {
        recyclerView.layoutManager as LinearLayoutManager
    }

    val adapter: VMAdapter by lazy {
        recyclerView.adapter as VMAdapter
    }

    /**
     * Running sums of scroll deltas since this listener started receiving events.
     */
    var scrollX = 0
    var scrollY = 0
    /**
     * Largest summed offset seen along the layout manager's orientation.
     */
    var maxScrolled = 0

    var pageScrollPosition = 0
    var maxPageViewPercentage = 0
    var pageViewPercentage = 0

    var maxPageScrollPosition = 0

    private val _state = MutableStateFlow<List<ItemViewState>>(emptyList())

    val state: StateFlow<List<ItemViewState>> = _state

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        scrollX += dx
        scrollY += dy

        (rv.layoutManager as? LinearLayoutManager)?.let { manager ->
            val max = when (manager.orientation) {
                RecyclerView.HORIZONTAL -> scrollX
                RecyclerView.VERTICAL -> scrollY
                else -> 0
            }

            if (max > maxScrolled) {
                maxScrolled = max
            }
        }

        val scrolledPx = recyclerView.computeVerticalScrollOffset()
        val viewPx = recyclerView.computeVerticalScrollExtent()
        val maxPx = recyclerView.computeVerticalScrollRange()
        val divisor = maxPx - viewPx
        // Content that can barely scroll counts as fully viewed
        val scrolled = if (divisor < 11) 100 else {
            // Multiplying before the integer division keeps precision: offset 500, extent 1000 and
            // range 2000 give 500 * 100 / 1000 = 50.
            min(scrolledPx * 100 / divisor, 100)
        }

        // The vertical sum is used whatever the orientation.
        pageScrollPosition = scrollY
        pageViewPercentage = scrolled
        if (pageViewPercentage > maxPageViewPercentage) {
            maxPageViewPercentage = pageViewPercentage
        }
        maxPageScrollPosition = maxScrolled

        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()

        // Both are -1 when nothing is visible, and then the previous snapshot stays.
        if (firstPosition != -1 && lastPosition != -1) {
            val firstPercentage = layoutManager.findViewByPosition(firstPosition)?.let { child ->
                getVisibleHeightPercentage(child)
            } ?: 0

            val lastPercentage = layoutManager.findViewByPosition(lastPosition)?.let { child ->
                getVisibleHeightPercentage(child)
            } ?: 0

            val vmModels = adapter.items.subList(firstPosition, lastPosition + 1)
            _state.value = vmModels.mapIndexed { index, vm ->
                val percentage = when (index) {
                    0 -> firstPercentage
                    vmModels.lastIndex -> lastPercentage
                    else -> 100
                }
                ItemViewState(vm, percentage)
            }
        }
    }

    private fun getVisibleHeightPercentage(view: View): Int {
        val itemRect = Rect()
        val isParentViewEmpty = view.getLocalVisibleRect(itemRect)
        val visibleHeight = itemRect.height().toDouble()
        val height = view.measuredHeight
        // For 150 visible pixels of a 300-pixel view, this gives 50.
        val viewVisibleHeightPercentage = (visibleHeight / height) * 100
        // The result is zero when getLocalVisibleRect reports the view as not visible.
        return if (isParentViewEmpty) viewVisibleHeightPercentage.toInt() else 0
    }

}
