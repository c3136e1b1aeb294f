// Stand-in for Sourcepoint's consent library (not served): the legislations a campaign covers.
package com.sourcepoint.cmplibrary.data.network.util

enum class CampaignType { GDPR, CCPA }
