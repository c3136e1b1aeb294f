/*
 * Builds the view items for a sales poster shown inside an article. Input is optional poster data
 * plus the article's licence flag and id. Null data yields a single error item. Otherwise it
 * yields eleven items in a fixed order: a header, three offers, four feature items, then the same
 * three offers again. Every nullable text field falls back to an empty string. Some items carry a
 * class plus a number that point at other items, so reordering or removing items shifts what those
 * pairs select.
 */
package se.soltavex.features.omnimer.salesposter.converters

import se.soltavex.App
import se.soltavex.R
import se.soltavex.configuration.Configuration
import se.soltavex.features.article.VMSalesPosterArticleHeaderScrollItem
import se.soltavex.features.article.VMSalesPosterErrorItem
import se.soltavex.features.article.VMSalesPosterOfferItem
import se.soltavex.features.article.VMSalesPosterScrollItem
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.salesposter.SalesPosterResource
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.AdditionalSalesPosterData

object OmniMerSalesPosterArticleConverter {
    /**
     * Read from App.configuration once, when this object is first initialized; only the error
     * branch uses it.
     */
    val configuration: Configuration = App.configuration

    fun convert(
        additionalSalesPosterData: AdditionalSalesPosterData?,
        vmDecoration: VMDecoration?,
        isLicensed: Boolean,
        articleId: String
    ): List<VMItem> {
        val items = mutableListOf<VMItem>()
        // Null data is the only case that produces the error item instead of the poster.
        if (additionalSalesPosterData != null) {
            // isLicensed picks the licensed intro text pair, otherwise the own-content pair. Title
            // and body always come from the same pair.
            val title = if (isLicensed) additionalSalesPosterData.articleIntroTitleLicensed else additionalSalesPosterData.articleIntroTitleOwnContent
            val body = if (isLicensed) additionalSalesPosterData.articleIntroBodyLicensed else additionalSalesPosterData.articleIntroBodyOwnContent

            // The header takes string resources for its read-more, login and buy-subscription
            // buttons. The login state is read once at conversion, so it reflects the session at
            // that moment, not later changes. It also gets VMSalesPosterScrollItem::class.java
            // with 0, the same class-plus-nth shape that scrollToNthItemOfType takes; read that
            // way, it selects the first feature item, at list index 4.
            items.add(
                VMSalesPosterArticleHeaderScrollItem(
                    title ?: "",
                    body ?: "",
                    R.string.omni_ipsum_article_sales_poster_read_more_button,
                    R.string.omni_ipsum_article_sales_poster_login_button,
                    R.string.omni_ipsum_article_sales_poster_buy_subscription_button,
                    Omni.instance.session.isLoggedIn,
                    VMSalesPosterScrollItem::class.java,
                    0,
                    articleId,
                    vmDecoration
                )
            )
            // Offers 1–3 pair with bullet texts 1, 1A and 1B respectively. The same pairing is
            // repeated in the second offer group below.
            items.add(
                VMSalesPosterOfferItem(
                    additionalSalesPosterData.appOfferTitle1 ?: "",
                    additionalSalesPosterData.appOfferPrice1 ?: "",
                    additionalSalesPosterData.appOfferBody1 ?: "",
                    additionalSalesPosterData.appOfferButtonText1 ?: "",
                    additionalSalesPosterData.appOfferDisclaimerText1 ?: "",
                    false,
                    articleId,
                    additionalSalesPosterData.checkoutMicroTextBulletPoint1 ?: "",
                    vmDecoration
                )
            )
            items.add(
                VMSalesPosterOfferItem(
                    additionalSalesPosterData.appOfferTitle2 ?: "",
                    additionalSalesPosterData.appOfferPrice2 ?: "",
                    additionalSalesPosterData.appOfferBody2 ?: "",
                    additionalSalesPosterData.appOfferButtonText2 ?: "",
                    additionalSalesPosterData.appOfferDisclaimerText2 ?: "",
                    false,
                    articleId,
                    additionalSalesPosterData.checkoutMicroTextBulletPoint1A ?: "",
                    vmDecoration
                )
            )
            items.add(
                VMSalesPosterOfferItem(
                    additionalSalesPosterData.appOfferTitle3 ?: "",
                    additionalSalesPosterData.appOfferPrice3 ?: "",
                    additionalSalesPosterData.appOfferBody3 ?: "",
                    additionalSalesPosterData.appOfferButtonText3 ?: "",
                    additionalSalesPosterData.appOfferDisclaimerText3 ?: "",
                    false,
                    articleId,
                    additionalSalesPosterData.checkoutMicroTextBulletPoint1B ?: "",
                    vmDecoration
                )
            )
            // Each feature item targets VMSalesPosterOfferItem with 3. Counting offers from zero,
            // 3 is the first offer of the second group, at list index 8 (header 0, offers 1–3,
            // features 4–7, offers 8–10).
            items.add(
                VMSalesPosterScrollItem(
                    SalesPosterResource.SalesPosterFeatureOne,
                    additionalSalesPosterData.featureTitle1 ?: "",
                    additionalSalesPosterData.featureBody1 ?: "",
                    false,
                    additionalSalesPosterData.featureButtonText1 ?: "",
                    VMSalesPosterOfferItem::class.java,
                    3,
                    decoration = vmDecoration
                )
            )
            // Same shape as the first feature, with the second feature's resource and texts.
            items.add(
                VMSalesPosterScrollItem(
                    SalesPosterResource.SalesPosterFeatureTwo,
                    additionalSalesPosterData.featureTitle2 ?: "",
                    additionalSalesPosterData.featureBody2 ?: "",
                    false,
                    additionalSalesPosterData.featureButtonText2 ?: "",
                    VMSalesPosterOfferItem::class.java,
                    3,
                    decoration = vmDecoration
                )
            )
            // Same shape, with the third feature's resource and texts.
            items.add(
                VMSalesPosterScrollItem(
                    SalesPosterResource.SalesPosterFeatureThree,
                    additionalSalesPosterData.featureTitle3 ?: "",
                    additionalSalesPosterData.featureBody3 ?: "",
                    false,
                    additionalSalesPosterData.featureButtonText3 ?: "",
                    VMSalesPosterOfferItem::class.java,
                    3,
                    decoration = vmDecoration
                )
            )
            // Last of the four features; the item after it is the start of the repeated offer
            // group.
            items.add(
                VMSalesPosterScrollItem(
                    SalesPosterResource.SalesPosterFeatureFour,
                    additionalSalesPosterData.featureTitle4 ?: "",
                    additionalSalesPosterData.featureBody4 ?: "",
                    false,
                    additionalSalesPosterData.featureButtonText4 ?: "",
                    VMSalesPosterOfferItem::class.java,
                    3,
                    decoration = vmDecoration
                )
            )
            // Repeats the first offer with identical content, so the offers appear both before and
            // after the features.
            items.add(
                VMSalesPosterOfferItem(
                    additionalSalesPosterData.appOfferTitle1 ?: "",
                    additionalSalesPosterData.appOfferPrice1 ?: "",
                    additionalSalesPosterData.appOfferBody1 ?: "",
                    additionalSalesPosterData.appOfferButtonText1 ?: "",
                    additionalSalesPosterData.appOfferDisclaimerText1 ?: "",
                    false,
                    articleId,
                    additionalSalesPosterData.checkoutMicroTextBulletPoint1 ?: "",
                    vmDecoration
                )
            )
            // Repeat of the second offer, again paired with bullet text 1A.
            items.add(
                VMSalesPosterOfferItem(
                    additionalSalesPosterData.appOfferTitle2 ?: "",
                    additionalSalesPosterData.appOfferPrice2 ?: "",
                    additionalSalesPosterData.appOfferBody2 ?: "",
                    additionalSalesPosterData.appOfferButtonText2 ?: "",
                    additionalSalesPosterData.appOfferDisclaimerText2 ?: "",
                    false,
                    articleId,
                    additionalSalesPosterData.checkoutMicroTextBulletPoint1A ?: "",
                    vmDecoration
                )
            )
            // Repeat of the third offer; this is the final item in the non-error list.
            items.add(
                VMSalesPosterOfferItem(
                    additionalSalesPosterData.appOfferTitle3 ?: "",
                    additionalSalesPosterData.appOfferPrice3 ?: "",
                    additionalSalesPosterData.appOfferBody3 ?: "",
                    additionalSalesPosterData.appOfferButtonText3 ?: "",
                    additionalSalesPosterData.appOfferDisclaimerText3 ?: "",
                    false,
                    articleId,
                    additionalSalesPosterData.checkoutMicroTextBulletPoint1B ?: "",
                    vmDecoration
                )
            )
        } else {
            // The error icon is shown only when configuration.showImageInAlerts is set, otherwise
            // null is passed. The message and button text come from fixed string resources.
            items.add(
                VMSalesPosterErrorItem(
                    if (configuration.showImageInAlerts) R.drawable.ic_error else null,
                    R.string.content_error_msg,
                    R.string.content_error_button,
                    vmDecoration
                )
            )
        }
        // The returned list holds one item in the error case and eleven otherwise.
        return items
    }
}
