/*
 * Builds the identifier objects for each vendor from one advertising ID, a PpIdValues bundle and
 * two ppId3 values. Each vendor property is computed once at construction and is null when its
 * inputs are absent.
 */
package com.oblera.pulse.tracker.advertising.vendoridentifiers

import com.oblera.pulse.tracker.advertising.PpIdValues

data class AdvertisingIdentifiers(
    private val adId: String?,
    private val ppIdValues: PpIdValues?,
    private val ppId3EnvId: String?,
    private val ppId3UserId: String?,
) {
    /**
     * Created when either adId or the xandr entry is present, so an adId with null ppIdValues
     * still yields an object whose ppId1 and ppId2 are null. The ppId3 values are attached only
     * here.
     */
    val xandr: XandrAdIdentifiers? = if (adId != null || ppIdValues?.xandr != null) {
        XandrAdIdentifiers(
            ppId1 = ppIdValues?.xandr?.ppId1,
            ppId2 = ppIdValues?.xandr?.ppId2,
            adId = adId,
            ppId3Env = ppId3EnvId,
            ppId3UserId = ppId3UserId,
        )
    } else {
        null
    }

    /**
     * If ppIdValues or its adform entry is null, the result is null.
     */
    val adform: AdformAdIdentifiers? = ppIdValues?.adform?.let {
        AdformAdIdentifiers(
            ppId1 = it.ppId1,
            ppId2 = it.ppId2,
        )
    }

    val delta: DeltaAdIdentifiers? = ppIdValues?.delta?.let {
        DeltaAdIdentifiers(
            ppId1 = it.ppId1,
            ppId2 = it.ppId2,
        )
    }

    /**
     * Prints only the constructor inputs, not the derived vendor objects. Data class equality and
     * hashing also use just these four values.
     */
    override fun toString(): String {
        return "AdvertisingIdentifiers(" +
                "adId=$adId, " +
                "ppIdValues=$ppIdValues, " +
                "ppId3EnvId=$ppId3EnvId, " +
                "ppId3UserId=$ppId3UserId" +
                ")"
    }
}
