/*
 * Tells the shared BackgroundSetter which article items may get a card background and which count
 * as sponsored. Elevation follows the base class's useCards flag.
 */
package se.soltavex.features.article

import android.content.Context
import se.soltavex.features.newsfeed.VMBannerAnnons
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMPremiumInformationBox
import se.soltavex.features.newsfeed.VMWebViewWidget
import se.soltavex.utils.BackgroundSetter

class ArticleBackgroundSetter(context: Context, val sponsored: Boolean) : BackgroundSetter(context) {

    /**
     * Cards get elevation exactly when useCards is set.
     */
    override val addElevation: Boolean = useCards

    /**
     * In a sponsored article every item counts as sponsored; otherwise only URL items flagged
     * sponsored do.
     */
    override fun isSponsored(): (VMItem) -> Boolean = { item ->
        sponsored || useSponsoredCardBackground(item)
    }

    private fun useSponsoredCardBackground(item: VMItem): Boolean {
        return (item is VMArticleUrl && item.sponsored)
    }

    /**
     * Only the listed types qualify for a card background; items such as the carousel, dividers
     * and evergreen links return false.
     */
    override fun validToUseCardBackground(): (VMItem) -> Boolean = { item ->
        item is VMSponsoredArticleByline ||
                item is VMArticleByline ||
                item is VMArticleImage ||
                item is VMArticleTitle ||
                item is VMArticleText ||
                item is VMSponsoredArticleDisclaimer ||
                item is VMArticleSubheading ||
                item is VMArticleUrl ||
                item is VMArticleLink ||
                item is VMArticleVideo ||
                item is VMArticleMap ||
                item is VMArticleSlideshow ||
                item is VMArticleTopic ||
                item is VMArticleStoryVignette ||
                item is VMBannerAnnons ||
                item is VMArticleAfterArticleTextBanner ||
                item is VMArticleBottomBanner ||
                item is VMArticleTwitter ||
                item is VMArticleWikipedia ||
                item is VMWebViewWidget ||
                item is VMArticleQuote ||
                item is VMArticleQuestion ||
                item is VMPremiumInformationBox ||
                item is VMSalesPosterScrollItem ||
                item is VMSalesPosterArticleHeaderScrollItem ||
                item is VMSalesPosterOfferItem ||
                item is VMSalesPosterErrorItem ||
                item is VMArticleFact ||
                item is VMNumberFact ||
                item is VMLabeledIcon ||
                item is VMChevronDescription ||
                item is VMOriginByline ||
                item is VMHorizontalDivider ||
                item is VMArticleAnswer
    }
}
