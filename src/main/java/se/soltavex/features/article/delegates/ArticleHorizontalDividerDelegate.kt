/*
 * Draws a thin divider row between article items. onCreateViewHolder inflates the divider layout
 * into a holder. onBindViewHolder tints the divider with the color for the item's decoration and
 * applies the item's spacing. The holder keeps only the divider view, looked up once.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R
import se.soltavex.features.article.VMHorizontalDivider
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.getColor
import se.soltavex.utils.setBackgroundTint
import se.soltavex.views.VMAdapterDelegate

class ArticleHorizontalDividerDelegate(val activity: Activity) : VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMHorizontalDivider
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.article_horizontal_divider_view, parent, false)
        return HorizontalDividerHolder(view)
    }

    override fun onBindViewHolder(
        items: List<VMItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        val vm = items[position] as VMHorizontalDivider
        // The decoration picks the color, and R.color.divider is passed as the default resource.
        val dividerColor = activity.getColor(vm.decoration, R.color.divider)

        val dHolder = holder as HorizontalDividerHolder

        val view = holder.itemView
        // Without spacing data the row keeps its current padding. With it, the left side also gets
        // the group's extra offset.
        vm.spacingInformation?.let { si ->
            view.setPadding(
                vm.groupInformation.itemViewAdditionalGroupPaddingLeft + si.leftPadding,
                si.topPadding,
                si.rightPadding,
                si.bottomPadding,
            )
        }

        // Divider
        dHolder.divider.setBackgroundTint(dividerColor)
    }

    class HorizontalDividerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so each bind only retints it.
         */
        val divider = itemView.findViewById<FrameLayout>(R.id.divider)

    }
}
