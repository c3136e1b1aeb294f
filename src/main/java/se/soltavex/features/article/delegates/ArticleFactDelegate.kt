/*
 * Shows an article fact box in a RecyclerView. onCreateViewHolder inflates the card layout and
 * makes its links tappable. onBindViewHolder then paints the card, the optional title and the body
 * from a VMArticleFact. Colors come from the item's decoration, with fixed color resources passed
 * as defaults. Holders are recycled, so each bind sets the title visibility, the card stroke and
 * the text padding again.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import se.soltavex.R
import se.soltavex.features.article.VMArticleFact
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.dpToPx
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle
import se.soltavex.utils.setBackgroundTint
import se.soltavex.utils.setHyphenation
import se.soltavex.views.VMAdapterDelegate

class ArticleFactDelegate(val activity: Activity) : VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMArticleFact
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.article_fact_view, parent, false)
        val holder = ArticleFactHolder(view)
        // This is set once per holder, so binds don't repeat it. It makes links inside the fact
        // text respond to taps.
        holder.factText.movementMethod = BetterLinkMovementMethod.getInstance()
        return holder
    }

    override fun onBindViewHolder(
        items: List<VMItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        val vm = items[position] as VMArticleFact
        val lineColor = activity.getColor(vm.decoration, R.color.text_primary)
        val backgroundColor = activity.getColor(vm.decoration, R.color.background_secondary)
        val dividerColor = activity.getColor(vm.decoration, R.color.divider)

        val fTextHolder = holder as ArticleFactHolder

        val view = holder.itemView
        // Item padding changes only when spacing data exists; otherwise the view keeps its current
        // padding. The left side adds the group offset, so a group offset of 8 plus a spacing of
        // 16 gives 24.
        vm.spacingInformation?.let { si ->
            view.setPadding(
                vm.groupInformation.itemViewAdditionalGroupPaddingLeft + si.leftPadding,
                si.topPadding,
                si.rightPadding,
                si.bottomPadding,
            )
        }

        // Card
        val card = fTextHolder.factCard
        card.setBackgroundTint(backgroundColor)
        card.elevation = vm.cardElevation
        // Sponsor facts get a 1 dp outline in the divider color. Other facts set the width to 0,
        // so a recycled holder loses any outline.
        if (vm.isSponsor) {
            card.strokeColor = dividerColor
            card.strokeWidth = dpToPx(1)
        } else {
            card.strokeWidth = 0
        }

        // Text
        val factTitle = fTextHolder.factTitle
        // Hidden by default, so a recycled holder shows no old title when this item has none.
        factTitle.visibility = View.GONE
        vm.title?.let { title ->
            factTitle.visibility = View.VISIBLE

            factTitle.text = TextStyleUtils.applyTextStyle(
                title,
                vm.decoration,
                R.style.h8,
                lineColor,
                activity,
            )

            // Line spacing is read from the same decorated h8 style used to style the title, with
            // a multiplier of 1.
            val colorLineSpacing = getLineSpacingExtraFromStyle(
                activity,
                TextStyleUtils.getTextStyle(vm.decoration, R.style.h8),
            )
            factTitle.setLineSpacing(colorLineSpacing, 1f)
        }

        val factText = fTextHolder.factText

        // The body gets a 16 dp top gap below the title. This is cleared again just below when
        // there is no title.
        val extraPadding = dpToPx(16)
        factText.setPadding(
            0,
            extraPadding,
            0,
            0,
        )
        factText.text = vm.text
        if (vm.title == null) {
            factText.setPadding(0,0,0,0)
        }
    }

    class ArticleFactHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val factCard = itemView.findViewById<MaterialCardView>(R.id.factCard)
        val factText = itemView.findViewById<TextView>(R.id.factText)
            .setHyphenation()
        val factTitle = itemView.findViewById<TextView>(R.id.factTitle)
            .setHyphenation()
    }
}
