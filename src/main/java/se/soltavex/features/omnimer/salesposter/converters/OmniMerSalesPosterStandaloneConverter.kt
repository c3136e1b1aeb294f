/*
 * Builds the fixed, ordered list of view-model items for a standalone sales poster from optional
 * remote text data. The list is always eleven items long: one main scroll item, three offer items,
 * four feature scroll items, and then the same three offers again. Any text the data lacks becomes
 * an empty string, so missing or partial data changes only what is shown, never the number or
 * order of items. The caller's decoration is passed by reference to every item, so all eleven
 * share one instance. The scroll targets given to the scroll items are counted by item type within
 * this list, so they depend on the order in which items are added.
 */
package se.soltavex.features.omnimer.salesposter.converters

import se.soltavex.features.article.VMSalesPosterOfferItem
import se.soltavex.features.article.VMSalesPosterScrollItem
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.salesposter.SalesPosterResource
import se.soltavex.sdk.api.data.AdditionalSalesPosterData

/**
 * Holds no state, so convert has no call-order requirements and repeated calls with the same input
 * build equal lists.
 */
object OmniMerSalesPosterStandaloneConverter {
    /**
     * A null additionalSalesPosterData still yields all eleven items, with every title, text,
     * price, button and disclaimer set to "" (the main item's remoteButtonText stays null).
     * Because decoration defaults to null, a caller that omits it gets items with no decoration.
     */
    fun convert(
        additionalSalesPosterData: AdditionalSalesPosterData?,
        decoration: VMDecoration? = null,
    ): List<VMItem> {
        // The returned list is the MutableList that apply builds, exposed as a read-only List; the
        // order of the add calls below is the order of the screens. For example, the only
        // VMSalesPosterScrollItem entries after index 0 are at indices 4 to 7, so the main item's
        // first next scroll item is Feature 1 at index 4.
        return mutableListOf<VMItem>().apply {
            // Screen 1 - MAIN
            val mainSalesPosterScrollItem = VMSalesPosterScrollItem(
                imageResource = SalesPosterResource.SalesPosterMain,
                title = additionalSalesPosterData?.mainIntroTitle ?: "",
                text = additionalSalesPosterData?.mainIntroBody ?: "",
                showDefaultButtonText = true,
                remoteButtonText = null,
                scrollToNextItemOfType = VMSalesPosterScrollItem::class.java,
                scrollToNextItemTypeOccurrence = 1,
                true,
                decoration = decoration,
            )
            // The main item differs from the feature items below in several ways. It is the only
            // item that shows the default button text and the buy button, and it scrolls to the
            // first next VMSalesPosterScrollItem. Its remoteButtonText is always null, even when
            // data is present, whereas the feature items fall back to "".
            add(mainSalesPosterScrollItem)

            // Screen 2 - AVSLUT 1
            val offerSalesPosterOfferItem1 = VMSalesPosterOfferItem(
                title = additionalSalesPosterData?.appOfferTitle1 ?: "",
                price = additionalSalesPosterData?.appOfferPrice1 ?: "",
                text = additionalSalesPosterData?.appOfferBody1 ?: "",
                buttonText = additionalSalesPosterData?.appOfferButtonText1 ?: "",
                disclaimer = additionalSalesPosterData?.appOfferDisclaimerText1 ?: "",
                enabled = false,
                null,
                decoration = decoration,
                microText1 = additionalSalesPosterData?.checkoutMicroTextBulletPoint1 ?: "",
            )
            // No offer item is enabled, and none carries an article id.
            add(offerSalesPosterOfferItem1)

            // Screen 3 - AVSLUT 2
            val offerSalesPosterOfferItem2 = VMSalesPosterOfferItem(
                title = additionalSalesPosterData?.appOfferTitle2 ?: "",
                price = additionalSalesPosterData?.appOfferPrice2 ?: "",
                text = additionalSalesPosterData?.appOfferBody2 ?: "",
                buttonText = additionalSalesPosterData?.appOfferButtonText2 ?: "",
                disclaimer = additionalSalesPosterData?.appOfferDisclaimerText2 ?: "",
                enabled = false,
                null,
                decoration = decoration,
                microText1 = additionalSalesPosterData?.checkoutMicroTextBulletPoint1A ?: "",
            )
            // Each offer reads the numbered title, price, body, button and disclaimer fields that
            // match its position, but only one micro text. Offer 1 takes
            // checkoutMicroTextBulletPoint1, offer 2 takes 1A and offer 3 takes 1B, so only
            // microText1 is ever filled.
            add(offerSalesPosterOfferItem2)

            // Screen 4 - AVSLUT 3
            val offerSalesPosterOfferItem3 = VMSalesPosterOfferItem(
                title = additionalSalesPosterData?.appOfferTitle3 ?: "",
                price = additionalSalesPosterData?.appOfferPrice3 ?: "",
                text = additionalSalesPosterData?.appOfferBody3 ?: "",
                buttonText = additionalSalesPosterData?.appOfferButtonText3 ?: "",
                disclaimer = additionalSalesPosterData?.appOfferDisclaimerText3 ?: "",
                enabled = false,
                null,
                decoration = decoration,
                microText1 = additionalSalesPosterData?.checkoutMicroTextBulletPoint1B ?: "",
            )
            // At this point indices 1 to 3 hold the three offers, in the order 1, 2, 3. That order
            // is repeated exactly at indices 8 to 10.
            add(offerSalesPosterOfferItem3)

            // Screen 5 - Feature 1
            val featureSalesPosterSalesPosterScrollItem1 = VMSalesPosterScrollItem(
                imageResource = SalesPosterResource.SalesPosterFeatureOne,
                title = additionalSalesPosterData?.featureTitle1 ?: "",
                text = additionalSalesPosterData?.featureBody1 ?: "",
                showDefaultButtonText = false,
                remoteButtonText = additionalSalesPosterData?.featureButtonText1 ?: "",
                scrollToNextItemOfType = VMSalesPosterOfferItem::class.java,
                scrollToNextItemTypeOccurrence = 3,
                false,
                decoration = decoration,
            )
            // All four feature items scroll to the third next VMSalesPosterOfferItem and show no
            // buy button. Only the resource and the
            // numbered text fields differ between them.
            add(featureSalesPosterSalesPosterScrollItem1)

            // Screen 6 - Feature 2
            val featureSalesPosterSalesPosterScrollItem2 = VMSalesPosterScrollItem(
                imageResource = SalesPosterResource.SalesPosterFeatureTwo,
                title = additionalSalesPosterData?.featureTitle2 ?: "",
                text = additionalSalesPosterData?.featureBody2 ?: "",
                showDefaultButtonText = false,
                remoteButtonText = additionalSalesPosterData?.featureButtonText2 ?: "",
                scrollToNextItemOfType = VMSalesPosterOfferItem::class.java,
                scrollToNextItemTypeOccurrence = 3,
                false,
                decoration = decoration,
            )
            // Feature 2 differs from Feature 1 only in its image resource and in reading
            // featureTitle2, featureBody2 and featureButtonText2. The scroll target type and
            // occurrence are the same as Feature 1's.
            add(featureSalesPosterSalesPosterScrollItem2)

            // Screen 7 - Feature 3
            val featureSalesPosterSalesPosterScrollItem3 = VMSalesPosterScrollItem(
                imageResource = SalesPosterResource.SalesPosterFeatureThree,
                title = additionalSalesPosterData?.featureTitle3 ?: "",
                text = additionalSalesPosterData?.featureBody3 ?: "",
                showDefaultButtonText = false,
                remoteButtonText = additionalSalesPosterData?.featureButtonText3 ?: "",
                scrollToNextItemOfType = VMSalesPosterOfferItem::class.java,
                scrollToNextItemTypeOccurrence = 3,
                false,
                decoration = decoration,
            )
            // Feature 3 follows the same pattern with the Three resource and the fields numbered
            // 3. Because its occurrence is the same, it scrolls by the same count of offer items
            // as the other features.
            add(featureSalesPosterSalesPosterScrollItem3)

            // Screen 8 - Feature 4
            val featureSalesPosterSalesPosterScrollItem4 = VMSalesPosterScrollItem(
                imageResource = SalesPosterResource.SalesPosterFeatureFour,
                title = additionalSalesPosterData?.featureTitle4 ?: "",
                text = additionalSalesPosterData?.featureBody4 ?: "",
                showDefaultButtonText = false,
                remoteButtonText = additionalSalesPosterData?.featureButtonText4 ?: "",
                scrollToNextItemOfType = VMSalesPosterOfferItem::class.java,
                scrollToNextItemTypeOccurrence = 3,
                false,
                decoration = decoration,
            )
            // After this add the list has eight items. Each feature item is followed by exactly
            // three offer items, at indices 8, 9 and 10. The occurrence value 3 used by the
            // features therefore only finds a target because screens 9 to 11 are appended below.
            // Removing or reordering those offers changes which item, if any, a feature button
            // scrolls to. Screens 9 to 11 are new instances built with the same arguments as
            // screens 2 to 4, not the same objects added twice. Any change to one offer's fields
            // must be made in both places for the two copies to stay identical.
            add(featureSalesPosterSalesPosterScrollItem4)

            // Screen 9 - AVSLUT 1
            add(
                VMSalesPosterOfferItem(
                    title = additionalSalesPosterData?.appOfferTitle1 ?: "",
                    price = additionalSalesPosterData?.appOfferPrice1 ?: "",
                    text = additionalSalesPosterData?.appOfferBody1 ?: "",
                    buttonText = additionalSalesPosterData?.appOfferButtonText1 ?: "",
                    disclaimer = additionalSalesPosterData?.appOfferDisclaimerText1 ?: "",
                    enabled = false,
                    null,
                    decoration = decoration,
                    microText1 = additionalSalesPosterData?.checkoutMicroTextBulletPoint1 ?: "",
                )
            )

            // Screen 10 - AVSLUT 2
            add(
                VMSalesPosterOfferItem(
                    title = additionalSalesPosterData?.appOfferTitle2 ?: "",
                    price = additionalSalesPosterData?.appOfferPrice2 ?: "",
                    text = additionalSalesPosterData?.appOfferBody2 ?: "",
                    buttonText = additionalSalesPosterData?.appOfferButtonText2 ?: "",
                    disclaimer = additionalSalesPosterData?.appOfferDisclaimerText2 ?: "",
                    enabled = false,
                    null,
                    decoration = decoration,
                    microText1 = additionalSalesPosterData?.checkoutMicroTextBulletPoint1A ?: "",
                )
            )

            // Screen 11 - AVSLUT 3
            add(
                VMSalesPosterOfferItem(
                    title = additionalSalesPosterData?.appOfferTitle3 ?: "",
                    price = additionalSalesPosterData?.appOfferPrice3 ?: "",
                    text = additionalSalesPosterData?.appOfferBody3 ?: "",
                    buttonText = additionalSalesPosterData?.appOfferButtonText3 ?: "",
                    disclaimer = additionalSalesPosterData?.appOfferDisclaimerText3 ?: "",
                    enabled = false,
                    null,
                    decoration = decoration,
                    microText1 = additionalSalesPosterData?.checkoutMicroTextBulletPoint1B ?: "",
                )
            )
        }
    }
}
