/*
 * Tunes the shared BackgroundSetter for sales poster rows: no added elevation, no item counted as
 * sponsored, and a card background only for the four sales poster item types.
 */
package se.soltavex.features.omnimer.salesposter

import android.content.Context
import se.soltavex.features.article.VMSalesPosterArticleHeaderScrollItem
import se.soltavex.features.article.VMSalesPosterErrorItem
import se.soltavex.features.article.VMSalesPosterOfferItem
import se.soltavex.features.article.VMSalesPosterScrollItem
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.BackgroundSetter

class OmniMerSalesPosterBackgroundSetter(context: Context) : BackgroundSetter(context) {

    override val addElevation = false

    /**
     * The getter returns a new lambda on each read, and that lambda always returns false.
     */
    override val isSponsored: (VMItem) -> Boolean
        get() = {
            false
        }

    /**
     * Any other VMItem type does not get the card background.
     */
    override fun validToUseCardBackground(): (VMItem) -> Boolean = {
        it is VMSalesPosterScrollItem<*> ||
                it is VMSalesPosterArticleHeaderScrollItem<*> ||
                it is VMSalesPosterOfferItem ||
                it is VMSalesPosterErrorItem
    }
}
