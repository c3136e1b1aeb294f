/*
 * Paints list-item views as cards. A subclass decides which items qualify and which are sponsored.
 * setCardBackground then picks a card drawable from the item's neighbours, a tint from its
 * decoration and an optional elevation. applyBackground is the entry point, and the companion tint
 * computes a colour for a single item without looking at neighbours.
 */
package se.soltavex.utils

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import se.soltavex.R
import se.soltavex.features.article.VMArticleAnswer
import se.soltavex.features.article.VMSalesPosterArticleHeaderScrollItem
import se.soltavex.features.article.VMSalesPosterErrorItem
import se.soltavex.features.article.VMSalesPosterOfferItem
import se.soltavex.features.article.VMSalesPosterScrollItem
import se.soltavex.features.darkmode.isInDarkMode
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMDateHeader
import se.soltavex.features.newsfeed.VMDecorationItem
import se.soltavex.features.newsfeed.VMDivider
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMStockHeader
import se.soltavex.features.newsfeed.VMTeaserCluster
import se.soltavex.features.newsfeed.getBackgroundPrimary
import se.soltavex.features.newsfeed.getPremiumBackgroundPrimary
import se.soltavex.features.newsfeed.hasValidPremiumBackgroundPrimary
import se.soltavex.features.newsfeed.hasValidPrimaryBackground

abstract class BackgroundSetter(val context: Context) {

    /**
     * Read once from a boolean resource; when false, a stock header always gets the centre
     * drawable.
     */
    val useCards = context.resources.getBoolean(R.bool.use_card_view)
    /**
     * Applied in setCardBackground only when addElevation is true, reusing the toolbar elevation
     * dimension.
     */
    private val cardElevation = context.resources.getDimension(R.dimen.toolbar_elevation)

    fun applyBackground(view: View, items: List<VMItem>, position: Int) {
        // Compose views are skipped, so their background, tint and elevation are never changed
        // here.
        if (view !is ComposeView) {
            setCardBackground(
                view,
                items,
                position,
                validToUseCardBackground(),
                isSponsored()
            )
        }
    }

    /**
     * When false, setCardBackground leaves the view's elevation as it was.
     */
    abstract val addElevation: Boolean

    abstract fun isSponsored(): (it: VMItem) -> Boolean

    /**
     * Also receives null for missing neighbours at either end of the list, so implementations must
     * accept null.
     */
    abstract fun validToUseCardBackground(): (it: VMItem?) -> Boolean

     /**
      * Fallback tint for sales-poster items whose decoration has no valid premium background.
      */
     private val premiumBackgroundPrimaryColor = ContextCompat.getColor(context, R.color.premium_background_primary)

    private fun setCardBackground(
        view: View,
        items: List<VMItem>,
        position: Int,
        validator: (it: VMItem?) -> Boolean,
        isSponsored: (it: VMItem) -> Boolean
    ): Boolean {
        // position must be inside items or this throws; neighbours use getOrNull, so index 0 and
        // the last index are fine.
        val item = items[position]
        // Items the validator rejects keep their current background, and the method returns false.
        if (!validator(item)) {
            return false
        }
        val previous = items.getOrNull(position - 1)
        val next = items.getOrNull(position + 1)

        val validPrevious = validator(previous)
        val validNext = validator(next)
        val isSponsoredItem = isSponsored(item)
        // The first matching branch wins. card_background is chosen only when all of these hold:
        // no neighbour is valid, the item is not sponsored, no neighbour is a date header or
        // article answer, the item is not last, and it is not a stock header while cards are off.
        // For example, a valid item between two rejected items in mid-list gets card_background.
        val background = when {
            validPrevious || validNext -> R.drawable.card_background_center
            (item is VMStockHeader) && !useCards -> R.drawable.card_background_center
            isSponsoredItem -> R.drawable.card_background_center
            previous is VMDateHeader -> R.drawable.card_background_center
            next is VMDateHeader -> R.drawable.card_background_center
            previous is VMArticleAnswer -> R.drawable.card_background_center
            next is VMArticleAnswer -> R.drawable.card_background_center
            // Reached only when validPrevious is false, so in effect this checks whether the item
            // equals the last element.
            !validPrevious && item == items.last() -> R.drawable.card_background_center
            else -> R.drawable.card_background
        }

        // Null means no tint; the sales-poster branch never yields null because it falls back to
        // premiumBackgroundPrimaryColor.
        val tint = when {
            // Must stay before the general VMDecorationItem branch, which would otherwise catch
            // these sales-poster items.
            item is VMDecorationItem && (item is VMSalesPosterScrollItem<*> || item is VMSalesPosterArticleHeaderScrollItem<*> || item is VMSalesPosterOfferItem || item is VMSalesPosterErrorItem) -> {
                if (item.decoration != null && hasValidPremiumBackgroundPrimary(item.decoration!!)) {
                    getPremiumBackgroundPrimary(item.decoration!!, view.context.isInDarkMode)
                } else {
                    premiumBackgroundPrimaryColor
                }
            }
            item is VMDecorationItem -> {
                if (item.decoration != null && item.decoration!!.hasValidPrimaryBackground()) {
                    getBackgroundPrimary(item.decoration!!, view.context.isInDarkMode)
                } else if (item.isSponsor()) {
                    item.articleDecoration()
                        ?.let { getBackgroundPrimary(it, view.context.isInDarkMode) }
                } else {
                    null
                }
            }
            // A divider after a decoration item takes that item's colour, so it matches the item
            // before it.
            item is VMDivider && previous is VMDecorationItem -> {
                if (previous.decoration != null && previous.decoration!!.hasValidPrimaryBackground()) {
                    getBackgroundPrimary(previous.decoration!!, view.context.isInDarkMode)
                } else if (previous.isSponsor()) {
                    previous.articleDecoration()
                        ?.let { getBackgroundPrimary(it, view.context.isInDarkMode) }
                } else {
                    null
                }
            }
            else -> null
        }
        view.setBackgroundResource(background)
        // Setting null clears any tint left from an earlier call on the same view.
        view.backgroundTintList = if (tint != null) ColorStateList.valueOf(tint) else null
        if (addElevation) {
            view.elevation = cardElevation
        }
        return true
    }

    companion object {

        /**
         * Ignores neighbours and validators, and every path ends in a colour, with
         * background_primary as the default.
         */
        fun tint(activity: Activity, item: VMItem?): Int {
            return when (item) {
                is VMTeaserCluster -> {
                    // A cluster takes the tint of its first article teaser; with none, it uses
                    // background_primary.
                    if (item.content.filterIsInstance<VMArticleTeaser>().isEmpty()) {
                        ContextCompat.getColor(activity, R.color.background_primary)
                    } else {
                        tint(
                            activity,
                            item.content.filterIsInstance<VMArticleTeaser>().first()
                        )
                    }
                }
                is VMDecorationItem -> {
                    when {
                        item.decoration != null && item.decoration!!.hasValidPrimaryBackground() -> getBackgroundPrimary(item.decoration!!, activity.isInDarkMode) ?: ContextCompat.getColor(activity, R.color.background_primary)
                        // A sponsor item without an article decoration gets the default.
                        item.isSponsor() -> item.articleDecoration()?.let { getBackgroundPrimary(it, activity.isInDarkMode) } ?: ContextCompat.getColor(activity, R.color.background_primary)
                        else -> ContextCompat.getColor(activity, R.color.background_primary)
                    }
                }
                else -> ContextCompat.getColor(activity, R.color.background_primary)
            }
        }

    }

}
