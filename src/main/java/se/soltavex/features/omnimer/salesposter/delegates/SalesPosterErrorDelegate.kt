/*
 * Binds the error row of a sales-poster list inside an adapter-delegate setup: isForViewType
 * claims VMSalesPosterErrorItem rows, onCreateViewHolder inflates the binding, and
 * onBindViewHolder fills in padding, an optional image, a styled message and a retry button.
 * Tapping the button forwards to the ErrorRefreshListener passed in at construction.
 * onViewRecycled clears the image so a reused holder starts empty.
 */
package se.soltavex.features.omnimer.salesposter.delegates

import android.app.Activity
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R
import se.soltavex.databinding.ItemOmniIpsumSalesPosterErrorBinding
import se.soltavex.features.article.VMSalesPosterErrorItem
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.dip
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle
import se.soltavex.utils.hide
import se.soltavex.utils.show
import se.soltavex.views.VMAdapterDelegate

/**
 * The activity serves as the source of resources, strings and colors for every bind.
 * onRefreshError is shared by every row this delegate binds.
 */
class SalesPosterErrorDelegate(val activity: Activity, val onRefreshError: ErrorRefreshListener) :
    VMAdapterDelegate() {

    class SalesPosterErrorHolder(val itemBinding: ItemOmniIpsumSalesPosterErrorBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    /**
     * Read once per delegate, so a card-layout change needs a new delegate instance.
     */
    private val useCards = activity.resources.getBoolean(R.bool.use_card_view)

    /**
     * Computed on first bind: dip(84) with cards, otherwise dip(16).
     */
    private val horizontalPadding by lazy {
        if (useCards) activity.dip(84) else activity.dip(16)
    }

    override fun isForViewType(items: List<VMItem>, position: Int) = items[position] is VMSalesPosterErrorItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = SalesPosterErrorHolder(
        ItemOmniIpsumSalesPosterErrorBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )

    override fun onBindViewHolder(
        items: List<VMItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The cast depends on isForViewType having routed only VMSalesPosterErrorItem rows here.
        val item = items[position] as VMSalesPosterErrorItem

        val primaryTextColor = activity.getColor(item.decoration, R.color.text_primary)
        // Computed on first use, then shared by the button text and the ripple so both get the
        // same color.
        val primaryColor by lazy {
            activity.getColor(null, R.color.primary)
        }

        (holder as SalesPosterErrorHolder).itemBinding.apply {
            omniIpsumSalesPosterErrorContainer.apply {
                // Only left and right are replaced; the layout's existing top and bottom padding
                // are passed back unchanged.
                setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
            }
            omniIpsumSalesPosterErrorImage.apply {
                // also returns its non-null receiver, so hide runs only when imageResource is
                // null; a recycled holder is shown or hidden on every bind.
                item.imageResource?.also {
                    show()
                    setImageResource(it)
                } ?: hide()
            }
            omniIpsumSalesPosterErrorText.apply {
                // Extra spacing comes from the h7 style with a multiplier of 1, so it matches the
                // style applied to the text below.
                setLineSpacing(activity.getLineSpacingExtraFromStyle(TextStyleUtils.getTextStyle(null, R.style.h7)), 1F)
                text = TextStyleUtils.applyTextStyle(
                    text = activity.getString(item.text),
                    decoration = null,
                    textStyle = R.style.h7,
                    color = primaryTextColor,
                    context = activity
                )
            }
            omniIpsumSalesPosterErrorButton.apply {
                text = TextStyleUtils.applyTextStyle(
                    text = activity.getString(item.button),
                    decoration = null,
                    textStyle = R.style.button,
                    color = primaryColor,
                    context = activity
                )
                rippleColor = ColorStateList.valueOf(primaryColor)
                // The listener is replaced on every bind and passes no item data, so every error
                // row triggers the same refresh.
                setOnClickListener {
                    onRefreshError.onRefresh()
                }
            }
        }
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as SalesPosterErrorHolder).itemBinding.apply {
            omniIpsumSalesPosterErrorImage.apply {
                // Clearing the drawable lets a reused holder release the previous image before the
                // next bind.
                setImageDrawable(null)
            }
        }
        super.onViewRecycled(viewHolder)
    }

    /**
     * The owner implements this to reload content when the user taps the retry button.
     */
    interface ErrorRefreshListener {
        fun onRefresh()
    }
}
