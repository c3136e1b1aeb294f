// Stand-in for Sourcepoint's consent library (not served): the configuration the app builds and the
// consents it reads back (per vendor purpose grants of the GDPR campaign).
package com.sourcepoint.cmplibrary.model.exposed

import com.sourcepoint.cmplibrary.data.network.util.CampaignType
import com.sourcepoint.cmplibrary.model.CampaignsEnv

data class TargetingParam(val key: String, val value: String)

data class SpCampaign(val campaignType: CampaignType, val targetingParams: List<TargetingParam> = emptyList())

data class SpConfig(
    val accountId: Int,
    val propertyName: String,
    val propertyId: Int,
    val campaigns: List<SpCampaign>,
    val campaignsEnv: CampaignsEnv,
)

data class GDPRPurposeGrants(val granted: Boolean, val purposeGrants: Map<String, Boolean>)

data class ConsentStatus(val consentedAll: Boolean?)

data class GDPRConsent(val grants: Map<String, GDPRPurposeGrants>, val consentStatus: ConsentStatus?)

data class SpGdpr(val consent: GDPRConsent)

data class SPConsents(val gdpr: SpGdpr? = null)
