/*
 * Stores one vendor's ppId1 and ppId2 values as a data class over VendorAdIdentifiers, with its
 * own quoted string form.
 */
package com.oblera.pulse.tracker.advertising.vendoridentifiers

import com.oblera.pulse.tracker.advertising.VendorAdIdentifiers

data class DeltaAdIdentifiers(
    override val ppId1: String?,
    override val ppId2: String?
) : VendorAdIdentifiers(ppId1, ppId2) {

    /**
     * Each value is wrapped in single quotes, so a null value prints as ppId2='null'.
     */
    override fun toString(): String {
        return "DeltaAdIdentifiers{" +
                "ppId1='" + ppId1 + '\'' +
                ", ppId2='" + ppId2 + '\'' +
                '}'
    }
}
