/*
 * Shows an article item that pairs a remote icon with a styled label, as one row in a
 * RecyclerView. The delegate claims positions that hold a VMLabeledIcon and inflates the
 * labeled-icon layout into a holder that caches the ComposeView and the TextView. Binding then
 * runs in three steps: it applies the item's optional padding, loads the icon URL through Coil
 * inside the ComposeView, and styles the label from the item's decoration with h6 as the default
 * style.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

import coil3.compose.AsyncImage

import se.soltavex.R
import se.soltavex.features.article.VMLabeledIcon
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle
import se.soltavex.views.VMAdapterDelegate

class ArticleLabeledIconDelegate(val activity: Activity) : VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMLabeledIcon
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.article_labeled_icon_view, parent, false)
        return ArticleLabeledIconHolder(view)
    }

    override fun onBindViewHolder(items: List<VMItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val iconVm = items[position] as VMLabeledIcon
        // The colour comes from the item's decoration, with text_primary passed as the default
        // resource, and it is used only for the label text.
        val color = activity.getColor(iconVm.decoration, R.color.text_primary)
        with(holder as ArticleLabeledIconHolder) {
            with(itemView) {
                // Padding changes only when spacing is present; otherwise a recycled row keeps the
                // padding it already had.
                iconVm.spacingInformation?.let { spacingInformation ->
                    setPadding(
                        spacingInformation.leftPadding,
                        spacingInformation.topPadding,
                        spacingInformation.rightPadding,
                        spacingInformation.bottomPadding
                    )
                }
            }
            with(icon) {
                // Calling setContent on each bind replaces the previous composition, so a reused
                // holder never shows an old icon, and an empty URL leaves the area blank.
                setContent {
                    if (iconVm.iconUrl.isNotEmpty()) {
                        AsyncImage(
                            model = iconVm.iconUrl,
                            contentDescription = null // decorative
                        )
                    }
                }
            }
            with(text) {
                text = TextStyleUtils.applyTextStyle(
                    iconVm.text,
                    iconVm.decoration,
                    R.style.h6,
                    color,
                    activity
                )

                // The line spacing is read from the same decoration-or-h6 style that
                // applyTextStyle uses, so spacing and text style match; the multiplier of 1f
                // leaves only the extra spacing in effect.
                setLineSpacing(getLineSpacingExtraFromStyle(activity, TextStyleUtils.getTextStyle(iconVm.decoration, R.style.h6)), 1f)
            }
        }
    }

    /**
     * The holder looks up both views once when it is created, so binds don't have to search the
     * view tree again.
     */
    class ArticleLabeledIconHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ComposeView = itemView.findViewById(R.id.iconCompose)
        val text: TextView = itemView.findViewById(R.id.text)
    }

}
