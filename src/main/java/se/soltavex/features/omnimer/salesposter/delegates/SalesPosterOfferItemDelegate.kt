/*
 * Binds a sales-poster offer row for VMSalesPosterOfferItem in an adapter-delegate list, turning
 * the item's title, price and text into styled spans. Colors are looked up per bind from the
 * item's decoration and several color resources. The title, price and body each take their line
 * spacing from the same style used for their text. The body text is styled first, then passed
 * through MarkdownUtils for bold. Two checkbox drawables are tinted by the item's enabled flag.
 */
package se.soltavex.features.omnimer.salesposter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R
import se.soltavex.databinding.ItemOmniIpsumSalesPosterOfferBinding
import se.soltavex.features.article.VMSalesPosterOfferItem
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.MarkdownUtils
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.dip
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle
import se.soltavex.utils.setBackgroundTint
import se.soltavex.views.VMAdapterDelegate

class SalesPosterOfferItemDelegate(val activity: Activity) : VMAdapterDelegate() {

    class SalesPosterOfferItemHolder(val itemBinding: ItemOmniIpsumSalesPosterOfferBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    /**
     * Read once at construction, so the padding choice stays fixed for this delegate's lifetime.
     */
    private val useCards = activity.resources.getBoolean(R.bool.use_card_view)

    /**
     * Evaluated on first bind: dip(84) when cards are used, otherwise dip(16), matching the error
     * delegate's padding.
     */
    private val horizontalPadding by lazy {
        if (useCards) activity.dip(84) else activity.dip(16)
    }

    /**
     * Created once per delegate and reused for every bound row.
     */
    private val markdownUtils = MarkdownUtils(activity, configuration)

    override fun isForViewType(items: List<VMItem>, position: Int) = items[position] is VMSalesPosterOfferItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = SalesPosterOfferItemHolder(
        ItemOmniIpsumSalesPosterOfferBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )

    override fun onBindViewHolder(
        items: List<VMItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The cast relies on isForViewType sending only VMSalesPosterOfferItem rows to this
        // delegate.
        val item = items[position] as VMSalesPosterOfferItem

        // Each color is resolved with the item's decoration and a color resource, so different
        // decorations can recolor the same layout.
        val primaryTextColor = activity.getColor(item.decoration, R.color.text_primary)
        val inactiveColor = activity.getColor(item.decoration, R.color.inactive)
        val accentColor = activity.getColor(item.decoration, R.color.premium_primary)
        val backgroundColor = activity.getColor(item.decoration, R.color.background_primary)
        val accentTextColor = activity.getColor(item.decoration, R.color.premium_text_primary)

        (holder as SalesPosterOfferItemHolder).itemBinding.apply {
            root.apply {
                // Horizontal padding is applied on the root here, while the root's own top and
                // bottom padding are kept.
                setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
            }

            // The card is tinted with the same background color that the disabled checkbox mark
            // uses below.
            omniIpsumSalesPosterOfferCardView.setBackgroundTint(backgroundColor)

            omniIpsumSalesPosterOfferTitle.apply {
                // The decoration-aware premium_h1 style provides the extra spacing, with a
                // multiplier of 1, so it matches the text style set next.
                setLineSpacing(
                    activity.getLineSpacingExtraFromStyle(
                        TextStyleUtils.getTextStyle(item.decoration, R.style.premium_h1)
                    ), 1F
                )
                text = TextStyleUtils.applyTextStyle(
                    text = item.title, decoration = item.decoration, textStyle = R.style.premium_h1,
                    color = primaryTextColor, context = activity
                )
            }

            omniIpsumSalesPosterOfferPrice.apply {
                setLineSpacing(
                    activity.getLineSpacingExtraFromStyle(
                        TextStyleUtils.getTextStyle(item.decoration, R.style.premium_h2)
                    ), 1F
                )
                text = TextStyleUtils.applyTextStyle(
                    text = item.price, decoration = item.decoration, textStyle = R.style.premium_h2,
                    color = primaryTextColor, context = activity
                )
            }

            // A fresh drawable is fetched on each bind. If the lookup returns null, the view keeps
            // whatever drawable it already had.
            omniIpsumSalesPosterOfferCheckboxBackgroundImage.apply {
                val checkBoxBackground =
                    ContextCompat.getDrawable(activity, R.drawable.ic_omni_ipsum_sales_poster_checkbox_background)
                checkBoxBackground?.also {
                    // mutate gives this drawable its own state so the tint does not spread to
                    // other drawables loaded from the same resource.
                    it.mutate()
                    // Enabled items get the accent color and disabled ones the inactive color.
                    DrawableCompat.setTint(it, if (item.enabled) accentColor else inactiveColor)
                    setImageDrawable(it)
                }
            }

            omniIpsumSalesPosterOfferCheckboxMarkImage.apply {
                val checkBoxMark =
                    ContextCompat.getDrawable(activity, R.drawable.ic_omni_ipsum_sales_poster_checkbox_mark)
                checkBoxMark?.also {
                    it.mutate()
                    // The mark uses the accent text color when enabled; otherwise it takes the
                    // card background color.
                    DrawableCompat.setTint(it, if (item.enabled) accentTextColor else backgroundColor)
                    setImageDrawable(it)
                }
            }

            omniIpsumSalesPosterOfferText.apply {
                setLineSpacing(
                    activity.getLineSpacingExtraFromStyle(
                        TextStyleUtils.getTextStyle(item.decoration, R.style.h7)
                    ), 1f
                )
                // Bold is applied after styling, so the markdown step works on the already colored
                // and sized span.
                text = markdownUtils.applyBold(
                    TextStyleUtils.applyTextStyle(
                        text = item.text,
                        decoration = item.decoration,
                        textStyle = R.style.h7,
                        color = primaryTextColor,
                        context = activity
                    )
                )
            }

            // Set on every bind, so a recycled holder never keeps the buy text hidden.
            omniIpsumSalesPosterOfferBuyText.visibility = View.VISIBLE
        }

    }
}
