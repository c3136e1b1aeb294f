package com.oblera.pulse.tracker.consents

import com.google.gson.annotations.SerializedName

/** The consent purposes a user decides on */
data class ConsentPurposes(
    @SerializedName("analytics")
    val analyticsConsentPurpose: ConsentPurpose,
    @SerializedName("marketing")
    val marketingConsentPurpose: ConsentPurpose,
    @SerializedName("advertising")
    val advertisingConsentPurpose: ConsentPurpose,
    @SerializedName("personalisation")
    val personalisationConsentPurpose: ConsentPurpose
)
