/*
 * Holds two identifier values for one vendor as a data class that extends VendorAdIdentifiers and
 * overrides its string form.
 */
package com.oblera.pulse.tracker.advertising.vendoridentifiers

import com.oblera.pulse.tracker.advertising.VendorAdIdentifiers

data class AdformAdIdentifiers(
    override val ppId1: String?,
    override val ppId2: String?
) : VendorAdIdentifiers(ppId1, ppId2) {

    /**
     * Null fields print inside quotes, e.g. ppId1='null', so a missing value looks like the quoted
     * word null.
     */
    override fun toString(): String {
        return "AdformAdIdentifiers{" +
                "ppId1='" + ppId1 + '\'' +
                ", ppId2='" + ppId2 + '\'' +
                '}'
    }
}
