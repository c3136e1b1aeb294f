/*
 * Carries the shared ppId1 and ppId2 values plus an advertising ID and two ppId3 values. The ppId3
 * values default to null when omitted.
 */
package com.oblera.pulse.tracker.advertising.vendoridentifiers

import com.oblera.pulse.tracker.advertising.VendorAdIdentifiers

data class XandrAdIdentifiers(
    override val ppId1: String?,
    override val ppId2: String?,
    val adId: String?,
    val ppId3Env: String? = null,
    val ppId3UserId: String? = null,
) : VendorAdIdentifiers(ppId1, ppId2) {

    /**
     * Values print without quotes, unlike the other vendor classes, so a missing value appears as
     * adId=null.
     */
    override fun toString(): String {
        return "XandrAdIdentifiers(" +
                "ppId1=$ppId1, " +
                "ppId2=$ppId2, " +
                "adId=$adId, " +
                "ppId3Env=$ppId3Env, " +
                "ppId3UserId=$ppId3UserId)"
    }
}
