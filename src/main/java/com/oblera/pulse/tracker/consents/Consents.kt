package com.oblera.pulse.tracker.consents

/**
 * A null oldConsents counts as a change, so the first consents seen always report a changed
 * advertising consent.
 */
data class Consents(
    val purposes: ConsentPurposes,
    val source: ConsentSource?
) {
    /** Returns whether the ADVERTISING consent was opted in */
    fun isAdvertisingConsentAccepted() = purposes.advertisingConsentPurpose.optIn

    /** Returns whether the ADVERTISING consent state changed given the passed [oldConsents] */
    fun isAdvertisingConsentChanged(oldConsents: Consents?): Boolean = isAdvertisingConsentAccepted() != (oldConsents?.isAdvertisingConsentAccepted() ?: return true)
}
