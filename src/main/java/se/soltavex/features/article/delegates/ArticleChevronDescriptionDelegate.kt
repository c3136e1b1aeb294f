/*
 * Binds an inflated view row for VMChevronDescription items, showing a tinted chevron icon beside
 * styled text. Tapping the row calls scrollToNthItemOfType with the current items and
 * VMArticleSubheading. The item's decoration picks both colours through getColor, and the
 * configuration's premium flag makes the icon use the same colour as the text. The text style and
 * its line spacing also come from the decoration, with R.style.h6 as the base style.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R
import se.soltavex.features.article.VMArticleSubheading
import se.soltavex.features.article.VMChevronDescription
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle
import se.soltavex.views.VMAdapterDelegate

class ArticleChevronDescriptionDelegate(val activity: Activity) : VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMChevronDescription
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return activity.layoutInflater
            .inflate(R.layout.article_chevron_description_view, parent, false)
            .run(::ViewHolder)
    }

    override fun onBindViewHolder(
        items: List<VMItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        val data = items[position] as VMChevronDescription
        // This is the icon colour. In a premium app it is replaced by color2 below, so the icon
        // matches the text.
        var color1 = activity.getColor(
            data.decoration,
            if (configuration.premiumApp) R.color.premium_primary else data.primaryColour
        )
        val color2 = activity.getColor(data.decoration, R.color.text_primary)
        if (configuration.premiumApp) {
            color1 = color2
        }
        val itemView = holder.itemView

        // Padding is set only when the item supplies spacing information. Otherwise a recycled
        // view keeps whatever padding it had before.
        data.spacingInformation?.let {
            itemView.setPadding(
                it.leftPadding,
                it.topPadding,
                it.rightPadding,
                it.bottomPadding
            )
        }

        itemView.setOnClickListener {
            scrollToNthItemOfType(items, holder.itemView, VMArticleSubheading::class.java, 0)
        }

        // mutate() gives this icon its own drawable state, so the tint does not spread to other
        // views that share the same drawable resource.
        DrawableCompat.setTint(
            itemView.findViewById<AppCompatImageView>(R.id.icon).drawable.mutate(),
            color1
        )

        itemView.findViewById<TextView>(R.id.text).apply {
            text = TextStyleUtils.applyTextStyle(
                data.text,
                data.decoration,
                R.style.h6,
                color2,
                activity
            )
            // The spacing extra is read from the same decoration-derived style used to format the
            // text. With a multiplier of 1f, only that extra changes the line height.
            setLineSpacing(
                activity.getLineSpacingExtraFromStyle(
                    TextStyleUtils.getTextStyle(
                        data.decoration, R.style.h6
                    )
                ),
                1f
            )
        }
    }
}
