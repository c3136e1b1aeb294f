/*
 * RecyclerView adapter delegate that renders a VMArticleStoryVignette as one styled TextView line.
 * Binding resolves three colours from the vignette's decoration, builds a SpannableStringBuilder
 * whose layout depends on whether the item is sponsored, compact or has a super-tag, applies
 * optional padding, and wires a click that opens a topic or a category based on dataSource. The
 * view holder caches the text view so binding does no repeated lookups.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import se.soltavex.R
import se.soltavex.features.article.VMArticleStoryVignette
import se.soltavex.features.navigation.navigateToCategory
import se.soltavex.features.newsfeed.TopicActivity
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.getColor
import se.soltavex.views.VMAdapterDelegate

class ArticleStoryVignetteDelegate(
    val activity: Activity
) : VMAdapterDelegate() {
    override fun isForViewType(items: List<VMItem>, position: Int): Boolean = items[position] is VMArticleStoryVignette

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = activity.layoutInflater.inflate(R.layout.article_story_vignette, parent, false)
        return ArticleStoryVignetteHolder(view)
    }

    override fun onBindViewHolder(items: List<VMItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val vignetteHolder = holder as ArticleStoryVignetteHolder
        val vignette = items[position] as VMArticleStoryVignette

        // Primary and text colours come from fixed colour resources, while the link colour comes
        // from the vignette's own primaryColour, each resolved through the decoration.
        val primaryColor = getColor(activity, vignette.decoration, R.color.primary)
        val textColor = getColor(activity, vignette.decoration, R.color.text_primary)
        val linkColor = getColor(activity, vignette.decoration, vignette.primaryColour)

        val title = vignette.title
        val superTagTitle = vignette.superTagTitle
        val sponsored = vignette.articleSponsored
        val isCompact = vignette.isCompact
        val textView = vignetteHolder.textView

        textView.text = SpannableStringBuilder().apply {
            // Branches are checked in order, so sponsored wins over everything, and the super-tag
            // branch is reached only for compact items.
            when {
                sponsored -> {
                    // The separator and suffix use the text colour only for licensed items in the
                    // premium app; in every other case they use the link colour.
                    val adaptedTextColor = if (vignette.isLicensed == true && configuration.premiumApp) textColor else linkColor
                    append(TextStyleUtils.applyTextStyle(title.toUpperCase(Locale.ROOT), vignette.decoration, R.style.overline, textColor, activity)) // sponsored titles always use the text colour
                    vignette.suffixSeparator?.let { append(TextStyleUtils.applyTextStyle(it, vignette.decoration, R.style.overline, adaptedTextColor, activity)) }
                    vignette.suffix?.let { append(TextStyleUtils.applyTextStyle(it, vignette.decoration, R.style.overline, adaptedTextColor, activity)) }
                }

                // Non-compact items keep the title's original case, unlike the other branches,
                // which upper-case it.
                !isCompact -> {
                    append(TextStyleUtils.applyTextStyle(title, vignette.decoration, R.style.overline, textColor, activity))
                    vignette.suffixSeparator?.let { append(TextStyleUtils.applyTextStyle(it, vignette.decoration, R.style.overline, linkColor, activity)) }
                    vignette.suffix?.let { append(TextStyleUtils.applyTextStyle(it, vignette.decoration, R.style.overline, linkColor, activity)) }
                }

                // For a compact item with superTagTitle "Sport" and title "Match", this gives
                // "SPORT | " in the primary colour followed by "MATCH" in the text colour.
                superTagTitle != null -> {
                    append(TextStyleUtils.applyTextStyle("${superTagTitle.toUpperCase(Locale.ROOT)} | ", vignette.decoration, R.style.overline, primaryColor, activity))
                    append(TextStyleUtils.applyTextStyle(title.toUpperCase(Locale.ROOT), vignette.decoration, R.style.overline, textColor, activity))
                }

                else -> {
                    append(TextStyleUtils.applyTextStyle(title.toUpperCase(Locale.ROOT), vignette.decoration, R.style.overline, primaryColor, activity))
                }
            }
        }

        with(holder.itemView) {
            // When spacingInformation is null, the view's existing padding is left as it is.
            vignette.spacingInformation?.let { setPadding(it.leftPadding, it.topPadding, it.rightPadding, it.bottomPadding) }
        }

        // Holders are recycled, so the previous item's listener is cleared first; without this, an
        // item with no id would still open the last bound destination.
        holder.itemView.setOnClickListener(null)
        vignette.id?.let {
            holder.itemView.setOnClickListener {
                // Any dataSource other than "topic" or "category" makes the click do nothing.
                when (vignette.dataSource) {
                    "topic" -> {
                        // The super-tag title, when present, is used as the topic screen's title
                        // instead of the vignette title.
                        TopicActivity.open(activity, vignette.id, superTagTitle ?: title, vignette.isStory())
                    }

                    "category" -> {
                        navigateToCategory(activity, vignette.id, vignette.title, vignette.categorySlug)
                    }
                }
            }
        }
    }

    class ArticleStoryVignetteHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per inflated view and reused on every bind.
         */
        val textView: TextView = view.findViewById(R.id.supertagVignette)
    }
}
