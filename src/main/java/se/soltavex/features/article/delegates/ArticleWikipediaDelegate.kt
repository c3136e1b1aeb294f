/*
 * Renders a Wikipedia-style item as one row of a RecyclerView list. isForViewType claims positions
 * holding a VMArticleWikipedia, and onCreateViewHolder inflates the row layout into a WikiHolder
 * that caches its three text views. onBindViewHolder then takes its colours from the item's
 * decoration, applies optional spacing plus group padding, and fills the title, source and body
 * text. A tap records an event and opens the item's URL in ExternalUrlActivity.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R
import se.soltavex.features.article.VMArticleWikipedia
import se.soltavex.features.external.ExternalUrlActivity
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.appendWithSpan
import se.soltavex.utils.createTextAppearanceSpanCompanion
import se.soltavex.utils.getColor
import se.soltavex.utils.hide
import se.soltavex.utils.setHyphenation
import se.soltavex.views.VMAdapterDelegate

class ArticleWikipediaDelegate(val activity: Activity) : VMAdapterDelegate() {
    val TAG = javaClass.name

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean =
        items[position] is VMArticleWikipedia

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = activity.layoutInflater
        val layout = R.layout.article_wikipedia_view
        val view = inflater.inflate(layout, parent, false)
        return WikiHolder(view)
    }

    override fun onBindViewHolder(
        items: List<VMItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // The cast relies on isForViewType having matched this position; any other item type here
        // would throw ClassCastException.
        val viewModel = items[position] as VMArticleWikipedia

        //@formatter:off
        val titleColor  = activity.getColor(viewModel.decoration, viewModel.primaryColour)
        val textColor   = activity.getColor(viewModel.decoration, R.color.text_primary)
        val secondColor = activity.getColor(viewModel.decoration, R.color.text_secondary)

        val vh = holder as WikiHolder
        vh.itemView.apply {
            // When spacingInformation is null, setPadding is not called and the view keeps
            // whatever padding it already has.
            viewModel.spacingInformation?.also { spacingInformation ->
                val leftPadding = spacingInformation.leftPadding + viewModel.groupInformation.itemViewAdditionalGroupPaddingLeft
                setPadding(
                    leftPadding,
                    spacingInformation.topPadding,
                    spacingInformation.rightPadding,
                    spacingInformation.bottomPadding
                )
            }
            setOnClickListener {
                // The open event is recorded with the article id, title, url and sponsor fields
                // from articleStats before the external screen is started.
                viewModel.articleStats.apply { eventTracker.openedExternalUrl(article.articleId, title, viewModel.url, sponsored, sponsor)}
                // The Wikipedia page title is preferred when present, falling back to the display
                // title; openMinimal is passed through unchanged.
                ExternalUrlActivity.open(activity, viewModel.wikipediaPageTitle ?: viewModel.title, viewModel.url, openMinimal = viewModel.openMinimal)
            }
        }

        // A null label stays null, which skips the prefix below entirely.
        val label: String? = viewModel.label?.uppercase()

        // Optional upper-case label in front of the title
        val titleSpan = SpannableStringBuilder().apply {
            // The trailing space keeps the label apart from the title; the label gets the h6
            // appearance, the secondary colour and the companion span, while the title that
            // follows gets only titleColor.
            label?.also { appendWithSpan("$it ", TextAppearanceSpan(activity, R.style.h6), ForegroundColorSpan(secondColor), createTextAppearanceSpanCompanion(activity, R.style.h6)) }
            appendWithSpan(viewModel.title, ForegroundColorSpan(titleColor))
        }

        vh.run {
            titleView.text = titleSpan
            sourceView.apply {
                text = viewModel.source
                setTextColor(secondColor)
            }
            textView.apply {
                // A null or empty body hides the view. Otherwise visibility is set back
                // explicitly, because a recycled holder may have been hidden by an earlier item.
                if (viewModel.text.isNullOrEmpty()) hide()
                else {
                    visibility = View.VISIBLE
                    setHyphenation()
                    text = viewModel.text
                    setTextColor(textColor)
                }
            }
        }
        //@formatter:on
    }

    /**
     * The views are looked up once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class WikiHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //@formatter:off
        val titleView: TextView  = itemView.findViewById(R.id.wikiTitle)
        val sourceView: TextView = itemView.findViewById(R.id.wikiSource)
        val textView: TextView   = itemView.findViewById(R.id.wikiText)
        //@formatter:on
    }
}
