/*
 * Supplies a RecyclerView adapter delegate for list positions holding a VMOriginByline. It
 * inflates the byline layout through the given activity's inflater and binds the byline text into
 * the holder's TextView. Before setting the text, binding applies per-item padding when the item
 * carries it.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R
import se.soltavex.features.article.VMOriginByline
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class ArticleOriginBylineDelegate(val activity: Activity) : VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMOriginByline
    }

    override fun onCreateViewHolder(parent: ViewGroup): ArticleOriginBylineHolder {
        // Passing attachToRoot false lets RecyclerView attach the view itself, while parent still
        // supplies the layout params.
        val view = activity.layoutInflater.inflate(R.layout.article_origin_byline_view, parent, false)
        return ArticleOriginBylineHolder(view)
    }

    override fun onBindViewHolder(items: List<VMItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // Both casts hold only because isForViewType matched this position first.
        val byline = items[position] as VMOriginByline
        val bylineHolder = holder as ArticleOriginBylineHolder
        val itemView = holder.itemView

        // When spacingInformation is null, padding is left untouched, so a recycled view keeps
        // whatever padding it last had.
        byline.spacingInformation?.let {
            itemView.setPadding(
                it.leftPadding,
                it.topPadding,
                it.rightPadding,
                it.bottomPadding
            )
        }

        bylineHolder.text.text = byline.text
    }

    class ArticleOriginBylineHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.originBylineText)
    }
}
