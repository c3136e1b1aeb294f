/*
 * A RecyclerView adapter that hands view types, holder creation and binding to an
 * AdapterDelegatesManager over its items list. After each bind it calls afterBind for per-row
 * styling.
 */
package se.soltavex.views

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import se.soltavex.features.newsfeed.VMItem

/**
 * RecyclerView adapter over a list of view models; subclasses register one delegate per item type
 * and may style each row after it is bound.
 */
open class VMAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Subclasses register their delegates here; an item that no delegate accepts makes the manager
     * fail.
     */
    protected val delegatesManager = AdapterDelegatesManager<List<VMItem>>()
    /**
     * Callers change this list directly, and nothing here notifies the RecyclerView, so each
     * change needs a matching notify call.
     */
    val items = mutableListOf<VMItem>()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = delegatesManager.getItemViewType(items, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        delegatesManager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(items, position, holder)
        // Runs after the delegate has bound the row, so styling set here overrides the delegate's.
        afterBind(holder, position)
    }

    open fun afterBind(holder: RecyclerView.ViewHolder, position: Int) {}
}
