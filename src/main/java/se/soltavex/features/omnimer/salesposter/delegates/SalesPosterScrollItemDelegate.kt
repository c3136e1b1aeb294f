/*
 * Binds sales poster items in a scrolling list. isForViewType claims positions that hold a
 * VMSalesPosterScrollItem, onCreateViewHolder inflates the layout into a holder, and
 * onBindViewHolder fills that holder. Binding derives three colors from the item's decoration,
 * then styles the title, the body text, a call-to-action button and an optional buy button. Clicks
 * on either button go to the RecyclerViewNavigator, which scrolls the list to the nth item of a
 * given type. The horizontal padding depends on a card-view boolean resource that is read once,
 * when the delegate is constructed.
 */
package se.soltavex.features.omnimer.salesposter.delegates

import android.app.Activity
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R
import se.soltavex.databinding.ItemOmniIpsumSalesPosterScrollableBinding
import se.soltavex.features.article.RecyclerViewNavigator
import se.soltavex.features.article.VMSalesPosterScrollItem
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.salesposter.SalesPosterButtonType
import se.soltavex.utils.TextStyleUtils.applyTextStyle
import se.soltavex.utils.TextStyleUtils.getTextStyle
import se.soltavex.utils.dip
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle
import se.soltavex.views.VMAdapterDelegate

class SalesPosterScrollItemDelegate(
    private val activity: Activity,
    private val recyclerViewNavigator: RecyclerViewNavigator,
) : VMAdapterDelegate() {

    /**
     * Read once per delegate instance. Only horizontalPadding uses it.
     */
    private val useCards = activity.resources.getBoolean(R.bool.use_card_view)

    /**
     * Computed lazily on first bind and then reused for every holder. With cards it is 84 dp and
     * otherwise 16 dp, converted by activity.dip. The same value goes on both the left and right
     * sides.
     */
    private val horizontalPadding: Int by lazy {
        if (useCards) {
            activity.dip(84)
        } else {
            activity.dip(16)
        }
    }

    /**
     * This is the only type check. The unchecked cast in onBindViewHolder depends on it returning
     * true for the same position.
     */
    override fun isForViewType(items: List<VMItem?>, position: Int): Boolean {
        return items[position] is VMSalesPosterScrollItem<*>
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ItemOmniIpsumSalesPosterScrollableBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SalesPosterScrollItemHolder(binding)
    }

    /**
     * Payloads are ignored, so every bind rewrites every view. This matters because holders are
     * recycled between items.
     */
    override fun onBindViewHolder(items: List<VMItem?>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val item = items[position] as VMSalesPosterScrollItem<*>
        // This color styles the title and body text. The next two colors style the buy button text
        // and tint both buttons.
        val color = activity.getColor(item.decoration, R.color.text_primary)
        val buyButtonTextColor = activity.getColor(item.decoration, R.color.premium_text_primary)
        val buyButtonBackgroundTintColor = activity.getColor(item.decoration, R.color.premium_primary)

        val itemHolder = holder as SalesPosterScrollItemHolder
        // Only the left and right padding are replaced. Top and bottom keep whatever the layout
        // already had.
        itemHolder.itemBinding.root.setPadding(
            horizontalPadding,
            itemHolder.itemBinding.root.paddingTop,
            horizontalPadding,
            itemHolder.itemBinding.root.paddingBottom,
        )
        // The image slot is a Compose host. Calling setContent on each bind replaces the image
        // left by the previous item.
        itemHolder.itemBinding.omniIpsumSalesPosterScrollableImage.setContent {
            Image(
                painter = painterResource(item.imageResource),
                contentDescription = ""
            )
        }
        itemHolder.itemBinding.omniIpsumSalesPosterScrollableTitle.apply {
            // The line spacing is taken from the same decorated style that styles the text, so
            // spacing and font style stay consistent.
            val textStyle = item.decoration.getTextStyle(R.style.premium_h1)
            setLineSpacing(activity.getLineSpacingExtraFromStyle(textStyle), 1.0f)
            text = item.title.applyTextStyle(item.decoration, R.style.premium_h1, color, activity)
        }
        itemHolder.itemBinding.omniIpsumSalesPosterScrollableText.apply {
            val textStyle = item.decoration.getTextStyle(R.style.h7)
            setLineSpacing(activity.getLineSpacingExtraFromStyle(textStyle), 1.0f)
            text = item.text.applyTextStyle(item.decoration, R.style.h7, color, activity)
        }
        itemHolder.itemBinding.omniIpsumSalesPosterScrollableButton.apply {
            // Remote text wins. Without it, the defaultButtonText string resource is used, and
            // without that, the fallback on the next line.
            val buttonText = item.remoteButtonText
                ?: (if (item.defaultButtonText != null) activity.getString(item.defaultButtonText) else "")
            rippleColor = ColorStateList.valueOf(buyButtonBackgroundTintColor)
            setLineSpacing(activity.getLineSpacingExtraFromStyle(item.decoration.getTextStyle(R.style.premium_button2)), 1.0f)
            text = buttonText.applyTextStyle(item.decoration, R.style.premium_button2, buyButtonBackgroundTintColor, activity)
            // Reset to visible first, because a recycled holder may have been hidden by an earlier
            // item.
            visibility = View.VISIBLE
            if (text.isNullOrEmpty()) {
                visibility = View.GONE
            }
            // Explicit bounds are required because setCompoundDrawables uses the drawable's own
            // bounds. The arrow goes in the end (right) slot, tinted like the button text.
            val arrowDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_baseline_arrow_right_alt_24)
            arrowDrawable?.apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                setTint(buyButtonBackgroundTintColor)
                setCompoundDrawables(null, null, this, null)
            }

            // Tracks the click and scrolls to the configured item type and occurrence
            setOnClickListener {
                // ctaText is the buttonText captured during this bind, so the tracked label
                // matches the label source used for display.
                eventTracker.salesPosterButtonClicked(
                    buttonType = SalesPosterButtonType.FEATURE_CTA,
                    ctaText = buttonText,
                )
                recyclerViewNavigator.scrollToNthItemOfType(item.scrollToNextItemOfType, item.scrollToNextItemTypeOccurrence)
            }
        }
        itemHolder.itemBinding.omniIpsumSalesPosterBuyButton.apply {
            // Set on every bind so recycled holders don't keep a previous item's visibility.
            visibility = if (item.showBuyButton) View.VISIBLE else View.GONE
            setLineSpacing(activity.getLineSpacingExtraFromStyle(R.style.button), 1.0f)
            text = activity.getString(R.string.omni_ipsum_article_sales_poster_buy_subscription_button).applyTextStyle(R.style.button, buyButtonTextColor, activity)
            backgroundTintList = ColorStateList.valueOf(buyButtonBackgroundTintColor)
            strokeWidth = activity.dip(0)
            setOnClickListener {
                // This passes the same occurrence number as the call-to-action button but a
                // different type argument.
                recyclerViewNavigator.scrollToNthItemOfType(Any::class.java, item.scrollToNextItemTypeOccurrence)
            }
        }
    }

    /**
     * The holder only keeps the binding, so onBindViewHolder reaches the views directly through
     * it.
     */
    class SalesPosterScrollItemHolder(val itemBinding: ItemOmniIpsumSalesPosterScrollableBinding) : RecyclerView.ViewHolder(itemBinding.root)
}
