/*
 * Groups the two PPIDs of each of three ad vendors; any vendor may be null.
 */
package com.oblera.pulse.tracker.advertising

/** Publisher-provided ids per advertising vendor, as the identity service returns them */
data class PpIdValues(
    val xandr: VendorPpIds?,
    val adform: VendorPpIds?,
    val delta: VendorPpIds?
) {
    data class VendorPpIds(
        val ppId1: String?,
        val ppId2: String?
    )
}
