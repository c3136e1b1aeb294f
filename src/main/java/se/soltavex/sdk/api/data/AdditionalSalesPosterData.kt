package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

/**
 * The sales poster's texts (offers, checkout bullet points, features, intros); any may be missing.
 */
@Serializable
data class AdditionalSalesPosterData(
    val appOfferTitle1: String? = null,
    val appOfferBody1: String? = null,
    val appOfferPrice1: String? = null,
    val appOfferButtonText1: String? = null,
    val appOfferDisclaimerText1: String? = null,
    val appOfferTitle2: String? = null,
    val appOfferBody2: String? = null,
    val appOfferPrice2: String? = null,
    val appOfferButtonText2: String? = null,
    val appOfferDisclaimerText2: String? = null,
    val appOfferTitle3: String? = null,
    val appOfferBody3: String? = null,
    val appOfferPrice3: String? = null,
    val appOfferButtonText3: String? = null,
    val appOfferDisclaimerText3: String? = null,
    val checkoutMicroTextBulletPoint1: String? = null,
    val checkoutMicroTextBulletPoint1A: String? = null,
    val checkoutMicroTextBulletPoint1B: String? = null,
    val featureTitle1: String? = null,
    val featureBody1: String? = null,
    val featureButtonText1: String? = null,
    val featureTitle2: String? = null,
    val featureBody2: String? = null,
    val featureButtonText2: String? = null,
    val featureTitle3: String? = null,
    val featureBody3: String? = null,
    val featureButtonText3: String? = null,
    val featureTitle4: String? = null,
    val featureBody4: String? = null,
    val featureButtonText4: String? = null,
    val articleIntroTitleLicensed: String? = null,
    val articleIntroBodyLicensed: String? = null,
    val articleIntroTitleOwnContent: String? = null,
    val articleIntroBodyOwnContent: String? = null,
    val mainIntroTitle: String? = null,
    val mainIntroBody: String? = null,
)
