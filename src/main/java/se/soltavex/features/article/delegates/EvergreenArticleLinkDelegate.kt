/*
 * Shows a link to another article as a list row. isForViewType matches VMEvergreenArticleLink, and
 * onCreateViewHolder inflates evergreen_article_link into a Holder. onBindViewHolder unwraps the
 * ResourceEverGreenArticleLink and sets padding, elevation, the click handler, the title, the
 * label and a decoration bar coloured by premium state. A tap navigates through
 * SalesPosterWall.navigateToArticle and then records a click event.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R
import se.soltavex.features.article.VMEvergreenArticleLink
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.primaryColour
import se.soltavex.features.salesposter.SalesPosterWall
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.ResourceEverGreenArticleLink
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.dimen
import se.soltavex.utils.setHyphenation
import se.soltavex.views.VMAdapterDelegate

class EvergreenArticleLinkDelegate(val activity: Activity) : VMAdapterDelegate() {
    /**
     * Read once per delegate; every bind uses it to choose an elevation of 4f or 0f.
     */
    private val useCards = activity.resources.getBoolean(R.bool.use_card_view)

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean =
        items[position] is VMEvergreenArticleLink

    override fun onCreateViewHolder(parent: ViewGroup): Holder {
        val inflater = activity.layoutInflater
        val layout = R.layout.evergreen_article_link
        val view = inflater.inflate(layout, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(
        items: List<VMItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val viewModel = items[position] as VMEvergreenArticleLink
        val vh = holder as Holder
        // A second cast: the view model's item must be a ResourceEverGreenArticleLink, or this
        // throws ClassCastException.
        val item = viewModel.item as ResourceEverGreenArticleLink
        val parent = viewModel.article

        //@formatter:off
        val padding = activity.dimen(R.dimen.article_large_horizontal_padding)
        holder.itemView.apply {
            // Only horizontal padding is applied; top and bottom are reset to 0 on every bind.
            setPadding(padding, 0, padding, 0)
            elevation = if (useCards) 4f else 0f

            setOnClickListener {
                SalesPosterWall.navigateToArticle(activity, item.articleId, null, item.title, viewModel.parentArticleId)
                // parent is nullable, so a missing article passes null as the parent id.
                eventTracker.evergreenLinkClicked(item.articleId, item.title, Source.ARTICLE, item.vignette?.value, parent?.articleId, item.isPremium)
            }
        }

        // Vignette and separator joined with non-breaking spaces
        val vignetteText = item.vignette?.let { vignette ->
            val separatorText = vignette.separator?.let { "${it.replace(" ", "\u00a0")}\u00a0" }.orEmpty()
            "${vignette.value}\u00a0$separatorText"
        }
        // The colour follows premium state and is shared by the vignette styling and the quote
        // decoration bar.
        val textColor = ContextCompat.getColor(activity, primaryColour(item.isPremium))

        vh.apply {
            titleView.apply {
                // For vignette "Sport" with separator "|", the prefix is "Sport", a no-break
                // space, "|" and another no-break space, 8 characters in all. The whole string
                // plus that length 8 goes to applyTextStyle. Without a vignette, the plain title
                // is shown.
                text = vignetteText?.let {
                    TextStyleUtils.applyTextStyle(it + item.title, it.length, textColor)
                } ?: item.title
                setLineSpacing(0f, 1f)
            }
            // Non-premium rows get an empty string, so a recycled holder does not keep an earlier
            // premium label.
            label.text = if (item.isPremium) { "Omni Mer" } else { "" }
            quoteDecoration.setBackgroundColor(textColor)
        }
    }
    //@formatter:on

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //@formatter:off
        val titleView = itemView.findViewById<TextView>(R.id.titleView).setHyphenation()
        val label     = itemView.findViewById<TextView>(R.id.bottomLabel)
        val quoteDecoration: View = itemView.findViewById(R.id.qoute_decoration)
        //@formatter:on
    }
}
