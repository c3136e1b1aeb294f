package se.soltavex.features.omnimer.salesposter.converters

import se.soltavex.features.article.VMSalesPosterOfferItem
import se.soltavex.features.article.VMSalesPosterScrollItem
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.salesposter.SalesPosterResource
import se.soltavex.sdk.api.data.AdditionalSalesPosterData

object OmniMerSalesPosterStandaloneConverter {
    /**
     * The same decoration instance, null by default, is passed to every item in the list.
     */
    fun convert(
        additionalSalesPosterData: AdditionalSalesPosterData?,
        decoration: VMDecoration? = null,
    ): List<VMItem> {
        // The result always holds exactly 11 items in this fixed order. If
        // additionalSalesPosterData is null, every text becomes "" and no item is dropped, so
        // positions never shift.
        return mutableListOf<VMItem>().apply {
            // Screen 1 - MAIN
            val mainSalesPosterScrollItem = VMSalesPosterScrollItem(
                resource = SalesPosterResource.SalesPosterMain,
                textTitle = additionalSalesPosterData?.mainIntroTitle ?: "",
                textBody = additionalSalesPosterData?.mainIntroBody ?: "",
                withProgressBar = true,
                buttonText = null,
                visibleEndItemClass = VMSalesPosterScrollItem::class.java,
                visibleFromID = 1,
                true,
                decoration = decoration,
            )
            // The main item differs from the feature items below in several ways. It is the only
            // item with a progress bar. It has visibleFromID 1 and its own class as
            // visibleEndItemClass. It passes true in the unnamed positional argument. Its
            // buttonText is always null, even when data is present, whereas the feature items fall
            // back to "".
            add(mainSalesPosterScrollItem)

            // Screen 2 - AVSLUT 1
            val offerSalesPosterOfferItem1 = VMSalesPosterOfferItem(
                title = additionalSalesPosterData?.appOfferTitle1 ?: "",
                price = additionalSalesPosterData?.appOfferPrice1 ?: "",
                detail = additionalSalesPosterData?.appOfferBody1 ?: "",
                cta = additionalSalesPosterData?.appOfferButtonText1 ?: "",
                priceDetail = additionalSalesPosterData?.appOfferDisclaimerText1 ?: "",
                onboardingRequired = false,
                null,
                decoration = decoration,
                checkoutMicroText = additionalSalesPosterData?.checkoutMicroTextBulletPoint1 ?: "",
            )
            // No offer item requires onboarding, and each passes null in its unnamed positional
            // argument.
            add(offerSalesPosterOfferItem1)

            // Screen 3 - AVSLUT 2
            val offerSalesPosterOfferItem2 = VMSalesPosterOfferItem(
                title = additionalSalesPosterData?.appOfferTitle2 ?: "",
                price = additionalSalesPosterData?.appOfferPrice2 ?: "",
                detail = additionalSalesPosterData?.appOfferBody2 ?: "",
                cta = additionalSalesPosterData?.appOfferButtonText2 ?: "",
                priceDetail = additionalSalesPosterData?.appOfferDisclaimerText2 ?: "",
                onboardingRequired = false,
                null,
                decoration = decoration,
                checkoutMicroText = additionalSalesPosterData?.checkoutMicroTextBulletPoint1A ?: "",
            )
            // Offer 2 takes its micro text from checkoutMicroTextBulletPoint1A, not from a field
            // numbered 2. Screen 10 repeats this pairing, so a change here must be made in both
            // places.
            add(offerSalesPosterOfferItem2)

            // Screen 4 - AVSLUT 3
            val offerSalesPosterOfferItem3 = VMSalesPosterOfferItem(
                title = additionalSalesPosterData?.appOfferTitle3 ?: "",
                price = additionalSalesPosterData?.appOfferPrice3 ?: "",
                detail = additionalSalesPosterData?.appOfferBody3 ?: "",
                cta = additionalSalesPosterData?.appOfferButtonText3 ?: "",
                priceDetail = additionalSalesPosterData?.appOfferDisclaimerText3 ?: "",
                onboardingRequired = false,
                null,
                decoration = decoration,
                checkoutMicroText = additionalSalesPosterData?.checkoutMicroTextBulletPoint1B ?: "",
            )
            // Offer 3 takes its micro text from checkoutMicroTextBulletPoint1B, and screen 11 uses
            // the same pairing.
            add(offerSalesPosterOfferItem3)

            // Screen 5 - Feature 1
            val featureSalesPosterSalesPosterScrollItem1 = VMSalesPosterScrollItem(
                resource = SalesPosterResource.SalesPosterFeatureOne,
                textTitle = additionalSalesPosterData?.featureTitle1 ?: "",
                textBody = additionalSalesPosterData?.featureBody1 ?: "",
                withProgressBar = false,
                buttonText = additionalSalesPosterData?.featureButtonText1 ?: "",
                visibleEndItemClass = VMSalesPosterOfferItem::class.java,
                visibleFromID = 3,
                false,
                decoration = decoration,
            )
            // All four feature items share visibleFromID 3, VMSalesPosterOfferItem as
            // visibleEndItemClass and false in the unnamed argument. Only the resource and the
            // numbered text fields differ between them.
            add(featureSalesPosterSalesPosterScrollItem1)

            // Screen 6 - Feature 2
            val featureSalesPosterSalesPosterScrollItem2 = VMSalesPosterScrollItem(
                resource = SalesPosterResource.SalesPosterFeatureTwo,
                textTitle = additionalSalesPosterData?.featureTitle2 ?: "",
                textBody = additionalSalesPosterData?.featureBody2 ?: "",
                withProgressBar = false,
                buttonText = additionalSalesPosterData?.featureButtonText2 ?: "",
                visibleEndItemClass = VMSalesPosterOfferItem::class.java,
                visibleFromID = 3,
                false,
                decoration = decoration,
            )
            add(featureSalesPosterSalesPosterScrollItem2)

            // Screen 7 - Feature 3
            val featureSalesPosterSalesPosterScrollItem3 = VMSalesPosterScrollItem(
                resource = SalesPosterResource.SalesPosterFeatureThree,
                textTitle = additionalSalesPosterData?.featureTitle3 ?: "",
                textBody = additionalSalesPosterData?.featureBody3 ?: "",
                withProgressBar = false,
                buttonText = additionalSalesPosterData?.featureButtonText3 ?: "",
                visibleEndItemClass = VMSalesPosterOfferItem::class.java,
                visibleFromID = 3,
                false,
                decoration = decoration,
            )
            add(featureSalesPosterSalesPosterScrollItem3)

            // Screen 8 - Feature 4
            val featureSalesPosterSalesPosterScrollItem4 = VMSalesPosterScrollItem(
                resource = SalesPosterResource.SalesPosterFeatureFour,
                textTitle = additionalSalesPosterData?.featureTitle4 ?: "",
                textBody = additionalSalesPosterData?.featureBody4 ?: "",
                withProgressBar = false,
                buttonText = additionalSalesPosterData?.featureButtonText4 ?: "",
                visibleEndItemClass = VMSalesPosterOfferItem::class.java,
                visibleFromID = 3,
                false,
                decoration = decoration,
            )
            // Screens 9 to 11 rebuild the three offers as new instances from the same fields as
            // screens 2 to 4. The list therefore ends on the offers again, and any edit to an
            // offer's fields must be copied there too.
            add(featureSalesPosterSalesPosterScrollItem4)

            // Screen 9 - AVSLUT 1
            add(
                VMSalesPosterOfferItem(
                    title = additionalSalesPosterData?.appOfferTitle1 ?: "",
                    price = additionalSalesPosterData?.appOfferPrice1 ?: "",
                    detail = additionalSalesPosterData?.appOfferBody1 ?: "",
                    cta = additionalSalesPosterData?.appOfferButtonText1 ?: "",
                    priceDetail = additionalSalesPosterData?.appOfferDisclaimerText1 ?: "",
                    onboardingRequired = false,
                    null,
                    decoration = decoration,
                    checkoutMicroText = additionalSalesPosterData?.checkoutMicroTextBulletPoint1 ?: "",
                )
            )

            // Screen 10 - AVSLUT 2
            add(
                VMSalesPosterOfferItem(
                    title = additionalSalesPosterData?.appOfferTitle2 ?: "",
                    price = additionalSalesPosterData?.appOfferPrice2 ?: "",
                    detail = additionalSalesPosterData?.appOfferBody2 ?: "",
                    cta = additionalSalesPosterData?.appOfferButtonText2 ?: "",
                    priceDetail = additionalSalesPosterData?.appOfferDisclaimerText2 ?: "",
                    onboardingRequired = false,
                    null,
                    decoration = decoration,
                    checkoutMicroText = additionalSalesPosterData?.checkoutMicroTextBulletPoint1A ?: "",
                )
            )

            // Screen 11 - AVSLUT 3
            add(
                VMSalesPosterOfferItem(
                    title = additionalSalesPosterData?.appOfferTitle3 ?: "",
                    price = additionalSalesPosterData?.appOfferPrice3 ?: "",
                    detail = additionalSalesPosterData?.appOfferBody3 ?: "",
                    cta = additionalSalesPosterData?.appOfferButtonText3 ?: "",
                    priceDetail = additionalSalesPosterData?.appOfferDisclaimerText3 ?: "",
                    onboardingRequired = false,
                    null,
                    decoration = decoration,
                    checkoutMicroText = additionalSalesPosterData?.checkoutMicroTextBulletPoint1B ?: "",
                )
            )
        }
    }
}
