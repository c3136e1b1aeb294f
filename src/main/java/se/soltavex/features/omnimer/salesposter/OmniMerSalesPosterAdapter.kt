/*
 * Lists the sales poster rows through VMAdapter's delegate mechanism: scroll items, article header
 * scroll items and offer items each get their own delegate. setItems replaces the whole list.
 * After each bind, the background setter styles the row from the full list and its position.
 */
package se.soltavex.features.omnimer.salesposter

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.features.article.RecyclerViewNavigator
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.omnimer.salesposter.delegates.SalesPosterArticleHeaderScrollItemDelegate
import se.soltavex.features.omnimer.salesposter.delegates.SalesPosterOfferItemDelegate
import se.soltavex.features.omnimer.salesposter.delegates.SalesPosterScrollItemDelegate
import se.soltavex.views.VMAdapter

class OmniMerSalesPosterAdapter(
    val activity: Activity,
    recyclerViewNavigator: RecyclerViewNavigator,
    private val backgroundSetter: OmniMerSalesPosterBackgroundSetter
) : VMAdapter() {

    /**
     * All three delegates get the activity. Only the two scroll delegates also get the navigator.
     */
    init {
        delegatesManager.addDelegate(SalesPosterScrollItemDelegate(activity, recyclerViewNavigator))
        delegatesManager.addDelegate(SalesPosterArticleHeaderScrollItemDelegate(activity, recyclerViewNavigator))
        delegatesManager.addDelegate(SalesPosterOfferItemDelegate(activity))
    }

    /**
     * Copies the elements into items, so later changes to itemsList do not show.
     * notifyDataSetChanged then rebinds every visible row without item animations.
     */
    fun setItems(itemsList: List<VMItem>) {
        items.clear()
        items.addAll(itemsList)
        notifyDataSetChanged()
    }

    /**
     * Runs after every bind, including for recycled views, so a reused row never keeps a
     * background from its previous position.
     */
    override fun afterBind(holder: RecyclerView.ViewHolder, position: Int) {
        backgroundSetter.applyBackground(holder.itemView, items, position)
    }
}
