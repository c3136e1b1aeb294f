/*
 * Shows a "number fact" article item as a row with an optional styled title above plain body text.
 * The delegate claims VMNumberFact positions and inflates the number-fact layout. Its holder finds
 * both text views once and turns on hyphenation for them. Binding sets padding that includes the
 * group's extra left indent, then shows or hides the title, and then sets the body text.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import se.soltavex.R
import se.soltavex.features.article.VMNumberFact
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle
import se.soltavex.utils.setHyphenation
import se.soltavex.views.VMAdapterDelegate

class ArticleNumberFactDelegate(val activity: Activity) : VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMNumberFact
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.article_number_fact_view, parent, false)
        // onBindViewHolder casts to this same holder class, so the two must stay in step.
        return ArticleQuoteHolder(view)
    }

    override fun onBindViewHolder(items: List<VMItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val numberFact = items[position] as VMNumberFact
        // The colour comes from the decoration, with the item's own primaryColour passed as the
        // default, and it only affects the title.
        val color = activity.getColor(numberFact.decoration, numberFact.primaryColour)
        with(holder as ArticleQuoteHolder) {
            val groupInfo = numberFact.groupInformation
            with(itemView) {
                // The group's extra left padding is added to the item's left padding, for example
                // group 16 + left 8 = 24. Neither is applied when spacingInformation is null.
                numberFact.spacingInformation?.let { spacingInformation ->
                    setPadding(
                        groupInfo.itemViewAdditionalGroupPaddingLeft + spacingInformation.leftPadding,
                        spacingInformation.topPadding,
                        spacingInformation.rightPadding,
                        spacingInformation.bottomPadding
                    )
                }
            }
            with(title) {
                // The title is reset to GONE first so that a recycled row hides it when this item
                // has no title. It becomes VISIBLE only for a non-null title.
                visibility = View.GONE
                val titleText = numberFact.title
                if (titleText != null) {
                    visibility = View.VISIBLE

                    // The spacing comes from the same decoration-or-premium_h3 style that the
                    // title's text styling uses.
                    setLineSpacing(
                        getLineSpacingExtraFromStyle(activity, TextStyleUtils.getTextStyle(numberFact.decoration, R.style.premium_h3)),
                        1f
                    )
                    text = TextStyleUtils.applyTextStyle(
                        titleText,
                        numberFact.decoration,
                        R.style.premium_h3,
                        color,
                        activity
                    )
                }
            }
            // The body text is assigned as given, with no decoration styling and no colour.
            text.text = numberFact.text
        }
    }

    class ArticleQuoteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * setHyphenation returns the TextView, which lets the lookup and the hyphenation setup
         * happen in one assignment.
         */
        val title: TextView = itemView.findViewById<TextView>(R.id.numberFactTitle).setHyphenation()
        val text: TextView = itemView.findViewById<TextView>(R.id.numberFactText).setHyphenation()
    }
}
