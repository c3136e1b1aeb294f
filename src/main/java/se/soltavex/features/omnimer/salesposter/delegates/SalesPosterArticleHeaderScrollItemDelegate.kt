/*
 * Binds the sales poster header row of a RecyclerView, which has a title, body text and three
 * buttons. isForViewType claims VMSalesPosterArticleHeaderScrollItem entries, and
 * onCreateViewHolder inflates the header binding into a holder. On each bind, onBindViewHolder
 * resolves colors from the item's decoration, then styles every view and wires its click handler.
 * The read-more and buy buttons scroll the list through RecyclerViewNavigator. The login button is
 * shown only when the item lacks SPiD access, and opens the login flow.
 */
package se.soltavex.features.omnimer.salesposter.delegates

import android.app.Activity
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import se.soltavex.R
import se.soltavex.databinding.ItemOmniIpsumSalesPosterArticleHeaderBinding
import se.soltavex.features.article.RecyclerViewNavigator
import se.soltavex.features.article.VMSalesPosterArticleHeaderScrollItem
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.salesposter.SalesPosterButtonType
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.dip
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle
import se.soltavex.utils.hide
import se.soltavex.utils.show
import se.soltavex.views.VMAdapterDelegate

class SalesPosterArticleHeaderScrollItemDelegate(
    private val activity: Activity,
    private val recyclerViewNavigator: RecyclerViewNavigator
) : VMAdapterDelegate() {

    /**
     * Read once, when the delegate is constructed; it drives the horizontal padding below.
     */
    private val useCards = activity.resources.getBoolean(R.bool.use_card_view)

    /**
     * Card layouts get wider side insets, 84dp against 16dp, converted to pixels once on first
     * use.
     */
    private val horizontalPadding by lazy {
        when (useCards) {
            true -> activity.dip(84)
            else -> activity.dip(16)
        }
    }

    override fun isForViewType(items: List<VMItem>, position: Int) =
        items[position] is VMSalesPosterArticleHeaderScrollItem<*>

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemInflater = LayoutInflater.from(parent.context)
        val itemBinding = ItemOmniIpsumSalesPosterArticleHeaderBinding.inflate(itemInflater, parent, false)
        return SalesPosterArticleHeaderScrollItemHolder(itemBinding)
    }

    /**
     * Resolves each color from item.decoration with a fallback color resource, so one layout
     * serves every decoration. It then styles every view on every bind, so a recycled holder never
     * keeps the previous item's look.
     */
    override fun onBindViewHolder(items: List<VMItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val item = items[position] as VMSalesPosterArticleHeaderScrollItem<*>

        val contentColor = getColor(activity, item.decoration, R.color.text_primary)
        val primaryColor = getColor(activity, item.decoration, R.color.premium_primary)
        val curveColor = getColor(activity, item.decoration, R.color.background_primary)
        val buyButtonBackgroundColor = getColor(activity, item.decoration, R.color.premium_background_primary)
        val buyButtonContentColor = getColor(activity, item.decoration, R.color.premium_text_primary)

        val viewHolder = holder as SalesPosterArticleHeaderScrollItemHolder
        val itemBinding = viewHolder.itemBinding

        itemBinding.omniIpsumSalesPosterArticleHeaderContainer.apply {
            // Only the left and right padding are replaced; the layout's top and bottom padding
            // are passed back unchanged.
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        }

        itemBinding.omniIpsumSalesPosterArticleHeaderArc.apply {
            // The non-null assertion throws if the curve drawable cannot be loaded. Wrapping it
            // first lets DrawableCompat apply the tint.
            val drawable = AppCompatResources.getDrawable(context, R.drawable.curve_background)!!
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrappedDrawable, curveColor)
            background = wrappedDrawable
        }

        itemBinding.omniIpsumSalesPosterArticleHeaderTitle.apply {
            setLineSpacing(getLineSpacingExtraFromStyle(activity, TextStyleUtils.getTextStyle(item.decoration, R.style.premium_h1)), 1f)
            text = TextStyleUtils.applyTextStyle(item.title, item.decoration, R.style.premium_h1, contentColor, activity)
        }

        itemBinding.omniIpsumSalesPosterArticleHeaderText.apply {
            setLineSpacing(getLineSpacingExtraFromStyle(activity, TextStyleUtils.getTextStyle(item.decoration, R.style.h7)), 1f)
            text = TextStyleUtils.applyTextStyle(item.text, item.decoration, R.style.h7, contentColor, activity)
        }

        itemBinding.omniIpsumSalesPosterArticleHeaderScrollButton.apply {
            rippleColor = ColorStateList.valueOf(primaryColor)

            setLineSpacing(getLineSpacingExtraFromStyle(activity, TextStyleUtils.getTextStyle(item.decoration, R.style.premium_button2)), 1f)
            text = TextStyleUtils.applyTextStyle(activity.getString(item.scrollButtonText), item.decoration, R.style.premium_button2, primaryColor, activity)
            // INVISIBLE rather than GONE keeps the button's space in the layout when the styled
            // text is empty.
            visibility = if (text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

            val arrowRightDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_baseline_arrow_right_alt_24)
            if (arrowRightDrawable != null) {
                // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size
                // is applied first.
                arrowRightDrawable.setBounds(0, 0, arrowRightDrawable.intrinsicWidth, arrowRightDrawable.intrinsicHeight)
                arrowRightDrawable.setTint(primaryColor)
                setCompoundDrawables(null, null, arrowRightDrawable, null)
            }

            // Logs a READ_MORE click for the article, then scrolls to the given occurrence of the
            // item's target type.
            setOnClickListener {
                eventTracker.salesPosterButtonClicked(SalesPosterButtonType.READ_MORE, articleId = item.articleId)
                recyclerViewNavigator.scrollToNthItemOfType(item.scrollToNextItemOfType, item.scrollToNextItemTypeOccurrence)
            }
        }

        itemBinding.omniIpsumSalesPosterArticleHeaderLoginButton.apply {
            // Hidden when the item has SPiD access, and shown otherwise, because binding runs on
            // recycled views.
            setLoginButtonVisibility(item.hasSPiDAccess)

            setLineSpacing(getLineSpacingExtraFromStyle(activity, TextStyleUtils.getTextStyle(item.decoration, R.style.button)), 1f)
            backgroundTintList = ColorStateList.valueOf(buyButtonBackgroundColor)
            // A 1dp outline in the primary color sets the login button apart from the filled buy
            // button.
            strokeWidth = activity.dip(1)
            strokeColor = ColorStateList.valueOf(primaryColor)
            rippleColor = ColorStateList.valueOf(primaryColor)
            text = TextStyleUtils.applyTextStyle(activity.getString(item.loginButtonText), item.decoration, R.style.button, primaryColor, activity)

            // Logs a LOG_IN click before handing over to SPiDManager's login screen.
            setOnClickListener {
                eventTracker.salesPosterButtonClicked(SalesPosterButtonType.LOG_IN, articleId = item.articleId)
                SPiDManager.openLogin()
            }
        }

        itemBinding.omniIpsumSalesPosterArticleHeaderBuyButton.apply {
            setLineSpacing(getLineSpacingExtraFromStyle(activity, TextStyleUtils.getTextStyle(item.decoration, R.style.button)), 1f)
            text = TextStyleUtils.applyTextStyle(activity.getString(item.buyButtonText), item.decoration, R.style.button, buyButtonContentColor, activity)
            backgroundTintList = ColorStateList.valueOf(primaryColor)
            // Zero width means the buy button draws no outline.
            strokeWidth = activity.dip(0)

            setOnClickListener {
                // Any::class.java matches every item, so this asks for occurrence position + 1
                // counted over all items. For example, a header at position 3 passes 4.
                recyclerViewNavigator.scrollToNthItemOfType(Any::class.java, position + 1)
            }
        }
    }

    /**
     * Kept as a MaterialButton extension so the visibility rule can be called inside the apply
     * block.
     */
    private fun MaterialButton.setLoginButtonVisibility(hasSPiDAccess: Boolean) {
        if (hasSPiDAccess) {
            hide()
        } else {
            show()
        }
    }

    /**
     * Holds the inflated binding so onBindViewHolder reaches the views without looking them up
     * again.
     */
    class SalesPosterArticleHeaderScrollItemHolder(val itemBinding: ItemOmniIpsumSalesPosterArticleHeaderBinding) : RecyclerView.ViewHolder(itemBinding.root)
}
