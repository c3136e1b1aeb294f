package com.oblera.pulse.tracker.advertising

/** The publisher-provided ids one advertising vendor gets */
abstract class VendorAdIdentifiers(
    open val ppId1: String?,
    open val ppId2: String?
)
